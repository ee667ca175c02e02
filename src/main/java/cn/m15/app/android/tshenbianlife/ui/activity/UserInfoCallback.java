/*
 * Builds the account-binding record once the user profile arrives. The large avatar and the screen
 * name come from the JSON, where missing fields become empty strings through optString. The token,
 * uid and refresh token come from the token that LoginAuthCallback stored on the activity, and the
 * record goes to bindWeiboAccount.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import org.json.JSONObject;

import cn.m15.app.android.tshenbianlife.entity.OAuthInfo;

import unnamed.SuccessCallback;

final class UserInfoCallback implements SuccessCallback {
    final LoginActivity activity;

    UserInfoCallback(LoginActivity login) {
        activity = login;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        JSONObject jsonobject = (JSONObject)obj;
        OAuthInfo oauthinfo = new OAuthInfo();
        oauthinfo.avatar = jsonobject.optString("avatar_large");
        oauthinfo.screenName = jsonobject.optString("screen_name");
        oauthinfo.oauthType = 1;
        oauthinfo.oauthToken = activity.tokenHolder.getAccessToken();
        oauthinfo.oauthUid = activity.tokenHolder.getUid();
        oauthinfo.refreshToken = activity.tokenHolder.getRefreshToken();
        LoginActivity.bindWeiboAccount(activity, oauthinfo);
    }
}
