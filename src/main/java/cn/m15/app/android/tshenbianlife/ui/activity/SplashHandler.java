/*
 * Handler that passes each message's what code to the splash activity's static handler. It holds
 * the activity through a weak reference, so queued messages neither keep the activity alive nor
 * reach it once it is collected.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler
{

    public SplashHandler(SplashActivity splashactivity)
    {
        activityRef = new WeakReference(splashactivity);
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(activityRef.get() != null)
        {
            SplashActivity splashactivity = (SplashActivity)activityRef.get();
            SplashActivity.handleSplashMessage(splashactivity, message.what);
        }
    }

    private WeakReference activityRef;
}
