/*
 * A PreferenceActivity base that forwards each of its seven overridden lifecycle events to
 * ActivityLifecycleDispatcher.getInstance(), with itself as the activity. Each method runs the
 * superclass first and then checks ActivityTrackerRegistry.needsDispatch. When the flag is false
 * the class behaves like a plain PreferenceActivity.
 */
package org.jraf.android.util.activitylifecyclecallbackscompat.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import unnamed.ActivityTrackerRegistry;
import unnamed.ActivityLifecycleDispatcher;

/**
 * Every override uses the same call order. Moving the dispatch before super would hand listeners
 * an activity whose platform state has not yet changed.
 */
public class LifecycleDispatchPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityDestroyed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityPaused(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityResumed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // outState reaches the dispatcher already filled by PreferenceActivity's own saving, since
        // super runs first.
        super.onSaveInstanceState(outState);
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ActivityTrackerRegistry.needsDispatch) {
            ActivityLifecycleDispatcher.getInstance().onActivityStopped(this);
        }
    }
}
