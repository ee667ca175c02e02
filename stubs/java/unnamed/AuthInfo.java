// Stand-in for the Weibo SDK's AuthInfo (app settings), which is not served here (see stubs/).
package unnamed;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's app settings: app key, redirect URL and scope of a sign-in.
 */
public class AuthInfo {
	final Context context;
	final String appKey;
	final String redirectUrl;
	final String scope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
