/*
 * Each listener is bound to one splash activity and one image position, and it reports failures
 * for that position through onSplashImageFailed.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import unnamed.FadeInImageListener;

/**
 * Fades in a loaded splash image; a null bitmap or a failure reports that position as failed
 * instead.
 */
final class SplashImageListener extends FadeInImageListener
{

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        if(bitmap != null)
        {
            // The fade-in animation lasts 500 milliseconds.
            FadeInBitmapDisplayer.animate((ImageView)view, 500);
            return;
        } else
        {
            activity.onSplashImageFailed(position);
            return;
        }
    }

    @Override
    public final void onLoadingFailed(String s, View view, FailReason failreason)
    {
        // A failed load and a null bitmap are treated alike, so the activity gets the same failure
        // call for this position either way.
        activity.onSplashImageFailed(position);
    }

    final SplashActivity activity;
    final int position;

    SplashImageListener(SplashActivity splashactivity, int i)
    {
        activity = splashactivity;
        position = i;
    }
}
