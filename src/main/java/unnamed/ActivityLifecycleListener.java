package unnamed;

import android.app.Application;

/**
 * Activity lifecycle callbacks; the same methods as the platform's, so on API 14 and later the
 * listener is registered with the Application directly.
 */
public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
