/*
 * Scales a bitmap to 5/7 of the screen width in pixels, keeping its aspect ratio, with filtering
 * on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapScaler {

    /**
     * 将图片宽度缩放为屏幕宽度的 5/7，高度按原宽高比缩放。
     * 
     * @param context
     * @param oriBitmap
     */
    public static Bitmap scaleToScreenWidth(final Context context, final Bitmap oriBitmap) {
        // Without a context the original bitmap is returned unscaled.
        if (context == null) {
            return oriBitmap;
        }
        int oriWidth = oriBitmap.getWidth();
        int oriHeight = oriBitmap.getHeight();
        double newWidth = context.getResources().getDisplayMetrics().widthPixels
                * 0.7142857142857143;
        // The height uses the same factor, e.g. a 1080 px screen gives width 771.43, a 400x300
        // bitmap gets factor 1.9286, and the result is 771x578 after truncation.
        double newScale = newWidth * 1.0 / oriWidth;
        return Bitmap.createScaledBitmap(oriBitmap, (int) newWidth,
                (int) (oriHeight * newScale), true);
    }
}
