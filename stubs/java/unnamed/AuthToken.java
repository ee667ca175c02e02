// Stand-in for the Weibo SDK's token parser, which is not served here (see stubs/).
package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's token parser: {@link #fromBundle} reads the Bundle a sign-in gives
 * (uid, access_token, expires_in in seconds from now, refresh_token) into a token.
 */
public class AuthToken extends ok {

	AuthToken(String uid, String accessToken, String refreshToken, long expiresTime) {
		super(uid, accessToken, refreshToken, expiresTime);
	}

	public static AuthToken fromBundle(Bundle values) {
		long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		return new AuthToken(values.getString("uid"), values.getString("access_token"),
				values.getString("refresh_token"), System.currentTimeMillis() + expiresIn * 1000L);
	}
}
