/*
 * Receives the authorization result for the login screen. An error becomes a toast of its message;
 * success stores the token built from the bundle on the activity and continues login only when
 * that token is valid.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;

import unnamed.AuthException;
import unnamed.AuthListener;
import unnamed.AuthToken;
import unnamed.ToastUtil;

final class LoginAuthCallback implements AuthListener {
    final LoginActivity activity;

    LoginAuthCallback(LoginActivity act) {
        activity = act;
    }

    @Override
    public final void onAuthError(AuthException exception)
    {
        ToastUtil.showToast(activity, exception.getMessage());
    }

    @Override
    public final void onAuthSuccess(Bundle bundle)
    {
        activity.tokenHolder = AuthToken.fromBundle(bundle);
        if(activity.tokenHolder.isValid())
            LoginActivity.loginWithWeibo(activity);
    }
}
