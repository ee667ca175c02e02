package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.SuccessCallback;

/**
 * A successful sign-in closes the login screen through message 2.
 */
final class LoginSuccessCallback implements SuccessCallback {
    final LoginActivity activity;

    LoginSuccessCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // The activity's handler acts on message 2; the result object is not used.
        activity.handler.sendEmptyMessage(2);
    }
}
