/*
 * Runs one long scenario across MainActivity and FeedbackActivity. It puts a GPS fix in
 * Robolectric's shadow LocationManager, waits for the home list, and records the address
 * LocationStore holds. It then fakes a return after one hour by writing TshenbianLifeApp's static
 * background flag and timestamp directly. It checks that the locate-again dialog quotes that
 * address and starts MainActivity with a flag. Finally it moves the fix and waits for the home
 * list and action-bar title to follow it. The steps depend on order: the first address must exist
 * before the dialog can quote it, and the second fix must be set before MainActivity receives the
 * new intent.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.ActionBarUtils;

/** Back after an hour away, any screen offers to locate again and leads to the home list at the new place. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * JUnit applies this rule around each test; the home list the test polls for is loaded through
     * it.
     */
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * Enables the GPS provider in the shadow LocationManager and sets a fix at the given
     * coordinates as its last known location. The fix is stamped with the current wall-clock time,
     * so the app gets this point from its next last-known-location lookup.
     */
    private static void moveTo(double lat, double lng) {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The first shop of the home list, or null. */
    private static Shop firstShop(MainActivity main) {
        // The fragment tagged "home" or its view can still be null while MainActivity is starting,
        // so callers poll this method instead of asserting at once.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        if (home == null || home.getView() == null) {
            return null;
        }
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // getItemAtPosition counts header rows, so the first shop sits at the index equal to the
        // header count. A shop exists only when the count exceeds headers plus footers: with 1
        // header and 1 footer, the count must be at least 3.
        int first = list.getHeaderViewsCount();
        return list.getCount() > first + list.getFooterViewsCount() ? (Shop) list.getItemAtPosition(first) : null;
    }

    /**
     * Reads the text of the action-bar title view that ActionBarUtils returns.
     */
    private static String title(MainActivity main) {
        return ((TextView) ActionBarUtils.getActionBarTitleView(main)).getText().toString();
    }

    @Test
    public void anHourAwayOffersToLocateAgain() throws Exception {
        moveTo(39.9125, 116.4035);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The first address is read only after a shop has loaded, so LocationStore has an address
        // to record; the dialog is later expected to quote `before`.
        waitFor(() -> firstShop(main) != null);
        String before = LocationStore.getInstance().getLocation(main).address;
        home.pause().stop();
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = screen.get();

        // A screen-off broadcast followed by a short stop and restart, with no hour-old timestamp
        // set, must not raise the dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_locate_again"));

        screen.pause().stop();
        // Fakes one hour in the background: the timestamp is in seconds (millis / 1000), so
        // subtracting 3600 places it one hour back.
        TshenbianLifeApp.isInBackground = true;
        TshenbianLifeApp.backgroundTimestamp = System.currentTimeMillis() / 1000L - 3600;
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog_locate_again");
        assertEquals(activity.getString(R.string.dialog_locate_again_content_format, before),
                ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());

        // Confirming the dialog should start MainActivity with the "locate_agin" extra set to
        // true; the key is spelled as the app reads it.
        dialog.getView().findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("locate_agin", false));

        // the device has moved meanwhile: the home list and the title follow the new fix
        moveTo(31.2320, 121.4700);
        screen.pause().stop();
        // The existing home controller receives the intent through newIntent, as an activity
        // already on the stack would. The test then polls until the list shows the expected shop,
        // and the title must contain the street and match the stored address.
        home.restart().start().newIntent(next).resume();
        waitFor(() -> firstShop(main) != null && "上海静安便利店".equals(firstShop(main).name));
        assertTrue(title(main), title(main).contains("南京东路"));
        assertEquals(title(main), LocationStore.getInstance().getLocation(main).address);
    }
}
