/*
 * Robolectric test that the app is marked as in the background only once its screen stops, not
 * while a dialog makes it pause and resume.
 */
package cn.m15.app.android.tshenbianlife;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.m15.app.android.tshenbianlife.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

	@Test
	public void leavingAfterPausesWithoutStopsStillGoesToTheBackground() {
		// Resets the static count of active activities so this test starts from zero whatever
		// earlier tests left there.
		TshenbianLifeApp.activeActivityCount = 0;
		ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
		// a dialog over the screen pauses and resumes it without stopping it
		screen.pause().resume().pause().resume();
		assertFalse(TshenbianLifeApp.isInBackground);

		screen.pause().stop();
		// Only the stop after the last pause turns the screen invisible, and that is what sets
		// isInBackground.
		assertTrue(TshenbianLifeApp.isInBackground);
	}
}
