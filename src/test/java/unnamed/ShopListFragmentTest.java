/*
 * Starts the app from SplashActivity against the TestServer, with the GPS position set through
 * Robolectric's location shadow, and waits in MainActivity for ShopListFragment. launch() enables
 * the GPS provider and optionally places the device with moveTo(). It then follows the splash into
 * MainActivity and keeps the controller, activity and fragment in fields for the tests. The tests
 * cover the first page of nearby shops, emptying the list after a move, and switching between
 * fragments through the side menu. They also cover a failed location, leaving mid-locate, paging
 * and pull refresh, picking a position or saved address in LocationActivity, and retrying a failed
 * page. The HTTP proxy properties are cleared after every test.
 */
package unnamed;

import static cn.m15.app.android.tshenbianlife.TestServer.call;
import static cn.m15.app.android.tshenbianlife.TestServer.proxyTo;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;
import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.activity.LocationActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.MainActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.SplashActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** The start (splash, temporary login, side menu) and the home list of nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopListFragmentTest {

	/**
	 * The rule gives each test a running server; server.api.port() is where a test points the
	 * proxy back to.
	 */
	@Rule
	public final TestServer.Running server = new TestServer.Running();
	/**
	 * Kept so tests can pause, resume or destroy MainActivity around results and teardown.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;
	/**
	 * Set inside launch's waitFor; the tests then read its adapter, list view, query, page flag
	 * and footer directly.
	 */
	private ShopListFragment list;

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Starts the server and the launcher with the device at lat/lng (no fix at all when null) and
	 * waits for MainActivity's home list (and its first page when located).
	 */
	private void launch(Double lat, Double lng) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// Both the location switch and the GPS provider are turned on, so a request finds a
		// provider even when no position is known.
		locations.setLocationEnabled(true);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		if (lat != null) {
			moveTo(lat, lng);
		}
		// setupActivity runs the splash to resumed; the splash then works asynchronously until it
		// starts its next activity.
		final ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashActivity.class));
		waitFor(() -> splash.peekNextStartedActivity() != null);
		// By the time the splash moves on, the server's config, including version 2.10.0, has been
		// stored.
		assertEquals("2.10.0", ConfigStore.getInstance().getConfig(app).version);
		Intent next = splash.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the splash's own intent, so it receives whatever extras the
		// splash put there.
		mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
		main = mainController.get();
		// The assignment inside the condition stores the fragment as a side effect once the "home"
		// tag resolves.
		waitFor(() -> (list = (ShopListFragment) main.getSupportFragmentManager().findFragmentByTag("home")) != null);
		// There has been no login, yet a session exists, so the start has created a temporary one.
		assertFalse(UserManager.getInstance().getUserInfo(main).session.isEmpty());
		// Without a position no page is requested, so waiting for rows would only time out.
		if (lat != null) {
			waitFor(() -> list.adapter.getCount() > 0);
		}
	}

	private static void moveTo(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// The time is set to now so this position counts as the newest known one when providers
		// are compared.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private String title() {
		return ((TextView) ActionBarUtils.getActionBarTitleView(main)).getText().toString();
	}

	private void scrollToEnd() {
		// Selecting one past the last shop moves to the footer rows; 100 ms of idling lets the
		// scroll handling start the next page.
		list.listView.setSelection(list.adapter.getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void launchListsTheShopsNearestThePosition() throws Exception {
		launch(39.9087, 116.3975);
		// The first page holds 20 shops.
		assertEquals(20, list.adapter.getCount());
		View row = list.adapter.getView(0, null, list.listView);
		assertEquals("好邻居便利店", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("10元起送 / 免运费", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals("200米", ((TextView) row.findViewById(R.id.sales)).getText().toString());
		// The title carries the address named for the position, and the same text is stored as the
		// current location.
		assertTrue(title(), title().contains("天安门广场"));
		assertEquals(title(), LocationStore.getInstance().getLocation(main).address);
	}

	@Test
	public void locatingWhereNoShopIsNearEmptiesTheList() throws Exception {
		launch(39.9087, 116.3975);
		// 40.0 is about 0.091° of latitude, roughly 10 km, north of the first position, and no
		// shop there is listed.
		moveTo(40.0, 116.3975);
		list.locateAgain();
		// The reload runs asynchronously and ends with no rows, which shows the empty view.
		waitFor(() -> list.adapter.getCount() == 0);
		assertEquals(View.VISIBLE, list.getView().findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void sideMenuOpensAndSwitchesToTheShopList() throws Exception {
		launch(39.9087, 116.3975);
		// Tapping the action-bar title opens the sliding menu.
		ActionBarUtils.getActionBarTitleView(main).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// the deck's open listener shows the temporary user the login buttons
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_menu_login).getVisibility());
		main.findViewById(R.id.rb_setting).performClick();
		// Choosing settings replaces the main fragment and closes the menu.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main_fragment) instanceof SettingsFragment);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// The menu is opened again to reach the shop-list button.
		main.getSlidingMenu().toggle();
		main.findViewById(R.id.rb_shop_list).performClick();
		// Switching back reuses the same fragment instance, which loads its 20 rows again.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main_fragment) == list
				&& list.adapter.getCount() == 20);
		assertFalse(main.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void failedLocationOffersToLocateAgainOrChoose() throws Exception {
		launch(null, null);
		// With no known position, locating fails and offers a dialog tagged "dialog_locate_again".
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog_locate_again") != null);
		CommonDialogFragment dialog = (CommonDialogFragment) main.getSupportFragmentManager()
				.findFragmentByTag("dialog_locate_again");
		assertEquals(main.getString(R.string.locate_from_map_message),
				((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());
		dialog.getView().findViewById(R.id.submit).performClick();
		// The submit's effect runs on the main looper, so it is idled before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocationActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void leavingWhileLocatingReportsNoFailureLater() throws Exception {
		launch(null, null);
		// Tears MainActivity down while it is still locating; the test passes only if 30 seconds
		// of delayed main-looper work after destroy throw nothing.
		mainController.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
	}

	@Test
	public void scrollingToTheEndLoadsPage2AndAPullReloadsPage0() throws Exception {
		launch(39.9087, 116.3975);
		scrollToEnd();
		// The second page adds 4 shops to the first 20, and query.current counts pages from 0, so
		// it now reads 1.
		waitFor(() -> list.adapter.getCount() == 24);
		assertEquals(1, list.query.current);
		assertFalse(list.hasMorePages);

		// The list must be at its top before a downward drag counts as a pull to refresh.
		list.listView.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		list.pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// Sends 23 moves, from y = 60 to y = 500 in steps of 20, after the press at y = 50; every
		// event shares time t.
		for (int y = 60; y <= 500; y += 20) {
			list.pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.pullToRefreshList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		// The refresh replaces both pages with page 0 alone, 20 rows, and more pages become
		// available again.
		waitFor(() -> list.adapter.getCount() == 20);
		assertEquals(0, list.query.current);
		assertTrue(list.hasMorePages);
	}

	@Test
	public void positionSetInLocationActivityReloadsTheListAroundIt() throws Exception {
		launch(39.9087, 116.3975);
		// The menu item starts LocationActivity for a result, which is read back as request.
		assertTrue(shadowOf(main).clickMenuItem(R.id.locate_from_map));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		final LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
		((TextView) picker.findViewById(R.id.et_location_latitude)).setText("31.2290");
		((TextView) picker.findViewById(R.id.et_location_longitude)).setText("121.4590");
		// Confirming the typed coordinates finishes the picker with RESULT_OK.
		picker.findViewById(R.id.btn_location_confirm).performClick();
		waitFor(() -> picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Results reach an activity while it is paused, before onResume, so the delivery is
		// wrapped in pause and resume.
		mainController.pause();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		mainController.resume();
		// Only one shop is listed around the Shanghai coordinates.
		waitFor(() -> list.adapter.getCount() == 1);
		assertEquals("上海静安便利店", ((Shop) list.adapter.getItem(0)).name);
		assertTrue(title(), title().contains("南京西路"));
	}

	@Test
	public void aUsedAddressPickedInLocationActivityReloadsTheListAroundIt() throws Exception {
		launch(39.9087, 116.3975);
		// an address the temporary user saved before
		String param = "{\"nick\":\"张三\",\"phone\":\"13800000000\",\"address\":\"南京西路1号\",\"latitude\":31.229,\"longitude\":121.459}";
		// Saves an address for the current temporary user through the API, so the picker has a
		// used address to list.
		call("add_address", param);
		assertTrue(shadowOf(main).clickMenuItem(R.id.locate_from_map));
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		final LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
		picker.findViewById(R.id.btn_location_used_addresses).performClick();
		waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("dialog_used_addresses") != null);
		ListView rows = (ListView) picker.getSupportFragmentManager().findFragmentByTag("dialog_used_addresses")
				.getView().findViewById(R.id.lv_address);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("南京西路1号", ((TextView) row.findViewById(R.id.tv_used_address_detail)).getText().toString());
		// Picking a used address finishes the picker with result code 1 rather than RESULT_OK
		// (-1), and that code is passed on unchanged below.
		rows.performItemClick(row, 0, 0);
		assertEquals(1, shadowOf(picker).getResultCode());
		mainController.pause();
		shadowOf(main).receiveResult(request.intent, 1, shadowOf(picker).getResultIntent());
		mainController.resume();
		waitFor(() -> list.adapter.getCount() == 1);
		assertEquals("上海静安便利店", ((Shop) list.adapter.getItem(0)).name);
		// Here the title is the saved address text itself, exactly.
		assertEquals("南京西路1号", title());
	}

	@Test
	public void aFailedPageIsAskedForAgainWithItsFooter() throws Exception {
		launch(39.9087, 116.3975);
		proxyTo(1); // nothing listens there
		scrollToEnd();
		// The failed page load shows the common API dialog, hides the footer and leaves
		// query.current at page 0.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dialog_common_api") != null);
		assertEquals(View.INVISIBLE, list.footerView.getVisibility());
		assertEquals(0, list.query.current);
		// the footer is the last row and not a shop: a tap on it reaches no row
		assertEquals(2, list.listView.getFooterViewsCount());
		assertFalse(list.listView.getAdapter().isEnabled(list.listView.getCount() - 1));
		// Points the proxy back at the server, closes the error dialog and scrolls to the end
		// again to retry the same page.
		proxyTo(server.api.port());
		((CommonDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_common_api"))
				.dismissAllowingStateLoss();
		scrollToEnd();
		// The retried page arrives as page 1, bringing the list to 24 shops.
		waitFor(() -> list.adapter.getCount() == 24);
		assertEquals(1, list.query.current);
		// shown again for the second try (and left so when it is taken off)
		assertEquals(View.VISIBLE, list.footerView.getVisibility());
	}
}
