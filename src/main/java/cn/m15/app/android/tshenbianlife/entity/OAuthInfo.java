/*
 * Holds OAuth token fields and profile data and serializes them in toString as JSON with
 * snake_case keys; screenName is stored as screenname. Null strings are left out, because
 * JSONObject.put with null stores no key.
 */
package cn.m15.app.android.tshenbianlife.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录信息
 */
public final class OAuthInfo {
	public int oauthType;

	public String oauthToken;

	public String oauthTokenSecret;

	public String refreshToken;

	public String oauthUid;

	public String screenName;

	public String avatar;

	public String info;

	@Override
	public String toString() {
		final JSONObject json = new JSONObject();
		try {
			json.put("oauth_type", oauthType);
			json.put("oauth_token", oauthToken);
			json.put("oauth_token_secret", oauthTokenSecret);
			json.put("refresh_token", refreshToken);
			json.put("oauth_uid", oauthUid);
			json.put("screenname", screenName);
			json.put("avatar", avatar);
			json.put("info", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}
}
