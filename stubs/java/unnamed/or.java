// Stand-in for the Weibo SDK's sign-in helper (obfuscated or), which is not served here (see stubs/).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Weibo SDK's sign-in helper (obfuscated name {@code or}). There is no Weibo
 * service here: {@link #a(AuthListener)} signs the user in at once as uid "10001" and hands the
 * token Bundle (uid, access_token, expires_in in seconds, refresh_token) to onAuthSuccess, posted on
 * the main looper. {@link #a(int, int, Intent)} takes the activity result a real sign-in screen would
 * give; none is started, so it has nothing to do.
 */
public class or {
	private final Activity activity;
	private final ol settings;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public or(Activity activity, ol settings) {
		this.activity = activity;
		this.settings = settings;
	}

	public void a(final AuthListener listener) {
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

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
