/*
 * Runs the address manager under Robolectric against the in-process server. Before each test it
 * stores a location, signs in as the seeded member with two addresses, and waits for the list to
 * show both. The tests then check the bound rows, adding from the menu, editing, deleting the
 * default and Home after the screen is recreated. Each change is checked locally, through the list
 * or AddressDao, and on the server through get_addresses.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A2-A4, A6: the address manager syncs the server's list, adds, edits and deletes. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {

	@Rule
	public final TestServer.Running server = new TestServer.Running();
	private AddressManagerActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// The location and session are set before the screen is built; on opening, it loads the
		// server's addresses.
		TestServer.locate();
		TestServer.signIn(true);
		activity = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.list);
		// Waits until both of the member's server addresses are listed, the state every test
		// starts from.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/** The row (bound from the loader's cursor) of the address with {@code addressId}. */
	private View row(int addressId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Column 1 of the loader's cursor holds the address id, and the row view is built
			// fresh by the adapter for that position.
			if (((Cursor) list.getAdapter().getItem(i)).getInt(1) == addressId) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		// Fails the test when no row has that id.
		throw new AssertionError("no row " + addressId);
	}

	private View form() throws Exception {
		// The form dialog appears later, so wait for its tag, then idle the looper so its views
		// are in place.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tshenbianlife_address_dialog") != null);
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tshenbianlife_address_dialog");
		// Returns the dialog window's root view so any form field can be looked up.
		return dialog.getDialog().findViewById(R.id.et_address_detail).getRootView();
	}

	private JSONArray serverAddresses() throws Exception {
		// Reads the address list straight from the server in the current session.
		return TestServer.call("get_addresses", "{}").getJSONArray("user_addresses");
	}

	@Test
	public void syncedListShowsTheServerAddresses() {
		// Address 1's street and address 2's phone must match the server's seeded data.
		assertEquals("东长安街1号院3单元", ((android.widget.TextView) row(1).findViewById(R.id.address)).getText().toString());
		assertEquals("13800138000", ((android.widget.TextView) row(2).findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void addFromTheMenu() throws Exception {
		// The menu's add item opens an empty address form.
		shadowOf(activity).clickMenuItem(R.id.add);
		View form = form();
		((EditText) form.findViewById(R.id.et_address_name)).setText("李四");
		((EditText) form.findViewById(R.id.et_address_phone)).setText("13612345678");
		((EditText) form.findViewById(R.id.et_address_detail)).setText("南池子大街5号");
		form.findViewById(R.id.btn_address_confirm).performClick();
		// A third row shows the new address reached the local list; the server list must contain
		// the new street too.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(serverAddresses().toString().contains("\"南池子大街5号\""));
	}

	@Test
	public void editKeepsTheIdAndTheDefault() throws Exception {
		// Edit on row 1 opens the form filled with that address, including its name.
		row(1).findViewById(R.id.edit).performClick();
		View form = form();
		EditText detail = (EditText) form.findViewById(R.id.et_address_detail);
		assertEquals("张先生", ((EditText) form.findViewById(R.id.et_address_name)).getText().toString());
		detail.setText("东长安街1号院5单元");
		form.findViewById(R.id.btn_address_confirm).performClick();
		// Waits until the new street is stored locally; address 1 must stay default and the server
		// must have the new street.
		waitFor(() -> "东长安街1号院5单元".equals(AddressDao.getAddressById(1).address));
		assertEquals(1, AddressDao.getDefaultAddress().addressId);
		assertTrue(serverAddresses().toString().contains("\"东长安街1号院5单元\""));
	}

	@Test
	public void deletingTheDefaultMovesTheDefaultOn() throws Exception {
		// Delete asks for confirmation in dialog_delete_data, whose R.id.submit confirms.
		row(1).findViewById(R.id.delete).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_delete_data") != null);
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_delete_data");
		dialog.getView().findViewById(R.id.submit).performClick();
		// Once one row is left, address 2 is the local default and the only server address has
		// is_default 1.
		waitFor(() -> list.getAdapter().getCount() == 1);
		Address left = AddressDao.getDefaultAddress();
		assertEquals(2, left.addressId);
		JSONArray remote = serverAddresses();
		assertEquals(1, remote.length());
		assertEquals(1, remote.getJSONObject(0).getInt("is_default"));
	}

	@Test
	public void homeStillGoesBackAfterTheScreenIsRecreated() {
		// Recreating the screen, as on a configuration change, must keep Home working:
		// android.R.id.home still finishes the screen.
		ActivityController<AddressManagerActivity> screen = Robolectric.buildActivity(AddressManagerActivity.class).setup();
		screen.recreate();
		shadowOf(screen.get()).clickMenuItem(android.R.id.home);
		assertTrue(screen.get().isFinishing());
	}
}
