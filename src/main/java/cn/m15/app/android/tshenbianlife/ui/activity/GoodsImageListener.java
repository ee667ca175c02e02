/*
 * Image-loading listener for the goods list's ad image. A loaded bitmap is scaled to the full
 * screen width and set on the target view, while a failed or empty load hides the ad image view.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class GoodsImageListener extends SimpleImageLoadingListener
{

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        if(bitmap == null)
        {
            activity.adImageView.setVisibility(View.GONE);
            return;
        }
        Context context = activity;
        if(context != null)
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Example: a 600x200 image on a 1080-pixel-wide screen becomes 1080x360, since 1080 /
            // 600 * 200 = 360. The double keeps the ratio from being truncated before the
            // multiply.
            double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // scale to screen width, keeping the aspect ratio
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)screenWidth, (int)((1.0D * screenWidth) / width * height), true);
        }
        ((ImageView)view).setImageBitmap(bitmap);
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failreason)
    {
        super.onLoadingFailed(s, view, failreason);
        activity.adImageView.setVisibility(View.GONE);
    }

    final GoodsListActivity activity;

    GoodsImageListener(GoodsListActivity goodslistactivity)
    {
        activity = goodslistactivity;
    }
}
