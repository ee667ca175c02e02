/*
 * Keeps the app's foreground state in TshenbianLifeApp's static fields. Each activity start adds
 * one to activeActivityCount and each stop removes one. When a stop brings the count to zero or
 * below, the app is marked as backgrounded and the time is saved in seconds. Creating an activity
 * clears the background flag, and the other callbacks only log.
 */
package cn.m15.app.android.tshenbianlife;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActivityLifecycleListener;
import unnamed.Logger;

/**
 * Tracks the foreground count by pairing starts (increment) with stops (decrement).
 */
final class ActivityLifecycleTracker implements ActivityLifecycleListener 
{
	final TshenbianLifeApp app;

	ActivityLifecycleTracker(TshenbianLifeApp app) {
		this.app = app;
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		Logger.debug("VolleyPatterns", "onActivityStopped activity=" + activity);
		// Decrementing before the check means the stop of the last started activity (count 1 to 0)
		// is the one that flips the flag.
		TshenbianLifeApp.activeActivityCount--;
		//任务栈中已经没有Activity了，所以进入后台了。
		TshenbianLifeApp.isInBackground = (TshenbianLifeApp.activeActivityCount <= 0);

		//回退到后台，纪录时间戳
		if (TshenbianLifeApp.isInBackground) {
			// Whole seconds since the epoch, the same unit ScreenOffReceiver writes.
			TshenbianLifeApp.backgroundTimestamp = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		Logger.debug("VolleyPatterns", "onActivitySaveInstanceState activity=" + activity);
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		Logger.debug("VolleyPatterns", "onActivityStarted activity=" + activity);
		TshenbianLifeApp.activeActivityCount++;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Logger.debug("VolleyPatterns", "onActivityCreated activity=" + activity);
		TshenbianLifeApp.isInBackground = false;
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		Logger.debug("VolleyPatterns", "onActivityResumed activity=" + activity);
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		Logger.debug("VolleyPatterns", "onActivityPaused activity=" + activity);
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		Logger.debug("VolleyPatterns", "onActivityDestroyed activity=" + activity);
	}
}
