// Stand-in for the Weibo SDK's access token, which is not served here (see stubs/).
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token: {@link #fromBundle} reads the Bundle a sign-in gives
 * (uid, access_token, expires_in in seconds from now, refresh_token) into a token.
 */
public class AuthToken {
	private final String uid;
	private final String accessToken;
	private final String refreshToken;
	private final long expiresTime;

	AuthToken(String uid, String accessToken, String refreshToken, long expiresTime) {
		this.uid = uid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiresTime = expiresTime;
	}

	public static AuthToken fromBundle(Bundle values) {
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		return new AuthToken(values.getString("uid"), values.getString("access_token"),
				values.getString("refresh_token"), System.currentTimeMillis() + expiresIn * 1000L);
	}

	/** A token is valid while it is set and not expired. */
	public boolean isValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/** The expiry time in ms. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
