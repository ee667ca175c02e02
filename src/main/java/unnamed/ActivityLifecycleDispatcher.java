/*
 * Fans activity lifecycle events out to listeners kept in one process-wide instance. register adds
 * a listener under the instance lock. Each onActivity method copies the list and calls every
 * listener in registration order, with the same arguments it received.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Hands each lifecycle step reported by an activity to the registered listeners (before API 14).
 */
public final class ActivityLifecycleDispatcher {

    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    /**
     * The list is guarded by this object's monitor. Listeners are never removed, and a listener
     * added twice is called twice.
     */
    private final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    final synchronized void register(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * The copy is taken under the lock, so callbacks run without holding it and a listener that
     * registers another during a dispatch does not disturb the loop; the new listener is first
     * called on the next event.
     */
    private synchronized ActivityLifecycleListener[] snapshot() {
        return listeners.toArray(new ActivityLifecycleListener[listeners.size()]);
    }

    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityCreated(activity, savedInstanceState);
        }
    }

    public final void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityStarted(activity);
        }
    }

    public final void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityResumed(activity);
        }
    }

    public final void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityPaused(activity);
        }
    }

    public final void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityStopped(activity);
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivitySaveInstanceState(activity, outState);
        }
    }

    public final void onActivityDestroyed(Activity activity) {
        for (ActivityLifecycleListener l : snapshot()) {
            l.onActivityDestroyed(activity);
        }
    }
}
