package cn.m15.app.android.tshenbianlife.ui.activity;

import unnamed.SuccessCallback;

/**
 * Despite the interface name, any success here reports a cancelled login as message 2.
 */
final class LoginCancelCallback implements SuccessCallback {
    final LoginActivity activity;

    LoginCancelCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        activity.handler.sendEmptyMessage(2);
    }
}
