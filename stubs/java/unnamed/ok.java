// Stand-in for the Weibo SDK's access token (obfuscated ok), which is not served here (see stubs/).
package unnamed;

import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK's access token (obfuscated name {@code ok}; {@link AuthToken} makes one
 * from a sign-in Bundle). Its callers use two names for the same values: {@code c()} =
 * getAccessToken(), {@code b()} = getUid(), {@code e()} = the expiry time in ms.
 */
public class ok {
	private final String uid;
	private final String accessToken;
	private final String refreshToken;
	private final long expiresTime;

	ok(String uid, String accessToken, String refreshToken, long expiresTime) {
		this.uid = uid;
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiresTime = expiresTime;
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

	public String c() {
		return getAccessToken();
	}

	public String b() {
		return getUid();
	}

	public long e() {
		return expiresTime;
	}
}
