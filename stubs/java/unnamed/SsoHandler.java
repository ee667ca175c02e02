// Stand-in for the Weibo SDK's SsoHandler (the sign-in helper), which is not served here (see stubs/).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's sign-in helper. There is no Weibo
 * service here: {@link #authorize(AuthListener)} signs the user in at once as uid "10001" and hands the
 * token Bundle (uid, access_token, expires_in in seconds, refresh_token) to onAuthSuccess, posted on
 * the main looper. {@link #authorizeCallBack(int, int, Intent)} takes the activity result a real sign-in screen would
 * give; none is started, so it has nothing to do.
 */
public class SsoHandler {
	private final Activity activity;
	private final AuthInfo settings;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, AuthInfo settings) {
		this.activity = activity;
		this.settings = settings;
	}

	public void authorize(final AuthListener listener) {
		Log.d("WeiboAuth", "sign in for app " + settings.appKey + " from " + activity.getClass().getSimpleName());
		final Bundle values = new Bundle();
		values.putString("uid", "10001");
		values.putString("access_token", "token-10001");
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		values.putString("refresh_token", "refresh-10001");
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAuthSuccess(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
