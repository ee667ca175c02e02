/*
 * Walks a closing activity's view tree from the decor view and cancels the ImageLoader display
 * task for each ImageView it finds.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Releases what a closing activity still holds elsewhere: the image loads pending for its views.
 */
public final class ActivityResources {

    public static void release(Activity activity) {
        // Does nothing when the window is absent or the loader was never initialised.
        if (activity.getWindow() != null && ImageLoader.getInstance().isInited()) {
            cancelImages(activity.getWindow().getDecorView());
        }
    }

    private static void cancelImages(View view) {
        // The walk is depth-first, and views that are neither an ImageView nor a ViewGroup are
        // skipped.
        if (view instanceof ImageView) {
            ImageLoader.getInstance().cancelDisplayTask((ImageView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cancelImages(group.getChildAt(i));
            }
        }
    }
}
