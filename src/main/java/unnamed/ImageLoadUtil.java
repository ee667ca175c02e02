/*
 * Displays remote images through the shared Universal Image Loader, appending a size suffix to
 * each non-empty URL. The global smallImages flag chooses the smaller variant for every later
 * call.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoadUtil {
    
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    
    private static boolean smallImages;
    
    /**
     * 加载缩略图
     */
    public static void loadThumb(ImageView imgView, String url,
            DisplayImageOptions options) {
        if (!TextUtils.isEmpty(url)) {
            // For example, url "a/b" becomes "a/b_160x160.jpg" when small images are on and
            // "a/b_320x320.jpg" otherwise.
            String suffix = smallImages ? "_160x160.jpg" : "_320x320.jpg";
            url += suffix;
            imageLoader.displayImage(url, imgView, options, null);
        } else {
            // Empty or null URLs are passed on unchanged, so the loader handles them with the
            // given options.
            imageLoader.displayImage(url, imgView, options, null);
        }
    }
    
    /**
     * 加载小尺寸图
     */
    public static void loadImage(ImageView imgView, String url,
            DisplayImageOptions options,
            ImageLoadingListener callback) {
        if (!TextUtils.isEmpty(url)) {
            // Same scheme as loadThumb, with the 58 or 116 pixel variants and a caller-supplied
            // loading listener.
            String suffix = smallImages ? "_58x58.jpg" : "_116x116.jpg";
            url += suffix;
            imageLoader.displayImage(url, imgView, options, callback);
        } else {
            imageLoader.displayImage(url, imgView, options, callback);
        }
    }
    
    /**
     * 是否有小图
     */
    public static void setSmallImages(boolean value) {
        smallImages = value;
    }
}
