/*
 * On a successful request, moves the splash screen on through SplashActivity.navigateToNext. The
 * result object is ignored.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.SuccessCallback;

final class SplashCallback
    implements SuccessCallback
{

    @Override
    public final void onSuccess(Object obj)
    {
        SplashActivity.navigateToNext(activity);
    }

    final SplashActivity activity;

    SplashCallback(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }
}
