/*
 * Image-loader callback that fades an ImageView in over 500 ms once its bitmap has loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FadeInImageListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The view must be an ImageView or this cast throws; a null bitmap skips the
            // animation, and the other callbacks keep SimpleImageLoadingListener's behavior.
            ImageView imageView = (ImageView) view;
            FadeInBitmapDisplayer.animate(imageView, 500);
        }
    }
}
