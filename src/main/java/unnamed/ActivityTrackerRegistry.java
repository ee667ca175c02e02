package unnamed;

import android.app.Application;
import android.os.Build;

/**
 * Registers activity lifecycle listeners: with the Application from API 14 on, otherwise with
 * ActivityLifecycleDispatcher, which the dispatching activities feed while needsDispatch is true.
 */
public final class ActivityTrackerRegistry {

    /**
     * Fixed once at class load from the running SDK; ICE_CREAM_SANDWICH is API 14.
     */
    public static final boolean needsDispatch = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * Each listener goes to exactly one place, never both, so no step reaches it twice.
     */
    public static void register(Application application, ActivityLifecycleListener listener) {
        if (needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().register(listener);
        } else {
            application.registerActivityLifecycleCallbacks(listener);
        }
    }
}
