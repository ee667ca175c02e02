package cn.m15.app.android.tshenbianlife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Back after an hour away, any screen offers to locate again and leads to the home list. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void anHourAwayOffersToLocateAgain() {
        LocationInfo here = new LocationInfo();
        here.address = "北京市东城区王府井大街";
        LocationStore.getInstance().setLocation(RuntimeEnvironment.getApplication(), here);
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = screen.get();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_locate_again"));

        screen.pause().stop();
        TshenbianLifeApp.isInBackground = true;
        TshenbianLifeApp.backgroundTimestamp = System.currentTimeMillis() / 1000L - 3600;
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog_locate_again");
        assertEquals(activity.getString(R.string.dialog_locate_again_content_format, here.address),
                ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());

        dialog.getView().findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("locate_agin", false));
    }
}
