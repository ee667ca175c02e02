// Stand-in for the Weibo SDK's AuthListener, which is not served here (see stubs/).
package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's sign-in listener: told exactly once how a sign-in ({@link SsoHandler#authorize(AuthListener)}) ended.
 */
public interface AuthListener {
	void onAuthSuccess(Bundle values);

	void onAuthError(AuthException exception);
}
