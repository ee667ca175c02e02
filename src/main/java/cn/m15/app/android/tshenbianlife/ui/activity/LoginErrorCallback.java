/*
 * On a login error, it stores the error on the activity before posting message 3, so the error is
 * in place when that message is handled.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.ErrorCallback;
import unnamed.ErrorInfo;

final class LoginErrorCallback implements ErrorCallback {
    final LoginActivity activity;

    LoginErrorCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public final void onError(ErrorInfo errorinfo)
    {
        activity.pendingError = errorinfo;
        activity.handler.sendEmptyMessage(3);
    }
}
