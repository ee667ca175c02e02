package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class FadeInImageListener extends ImageLoadingListenerBase {

    @Override
    public void onLoadingComplete(View view, Bitmap loadedImage) {
        // A null bitmap skips the fade. The view is assumed to be an ImageView.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            ImageAnimator.fadeIn(imageView, 500);
        }
    }
}
