/*
 * On error, it posts message 3 to the login activity's handler, like LoginErrorCallback but
 * without storing the error.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;

final class LoginFailureCallback implements ErrorCallback {
    final LoginActivity activity;

    LoginFailureCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        activity.handler.sendEmptyMessage(3);
    }
}
