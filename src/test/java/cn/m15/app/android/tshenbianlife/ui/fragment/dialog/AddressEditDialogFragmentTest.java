/*
 * Opens AddressEditDialogFragment over a bare FragmentActivity and records each result from its
 * callback. It drives the form to check nearby suggestions, the refusal of a missing phone or a
 * short address, and prefilling from the stored default address. setUp must idle the main looper
 * after showNew so the fragment is attached before it is looked up by tag. form is the dialog
 * window's root view, which every test uses to reach the fields.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.Address;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A7 and the dialog's checks: nearby suggestions from get_nearby_addresses; empty phone / short address refused. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditDialogFragmentTest {

	@Rule
	public final TestServer.Running server = new TestServer.Running();
	/**
	 * Each entry joins the callback's four arguments with "|". While the dialog refuses input, the
	 * list stays empty.
	 */
	private final List<String> results = new ArrayList<String>();
	private AddressEditDialogFragment dialog;
	private View form;
	private FragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.locate();
		TestServer.signIn(false);
		// A plain FragmentActivity is enough, since the dialog needs only a support fragment
		// manager to attach to.
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AddressEditDialogFragment.showNew(activity, new DialogCallback() {
			@Override
			public void onDismissed(android.support.v4.app.DialogFragment dialogfragment) {
			}

			@Override
			public void onResult(int id, String name, String phone, String address) {
				results.add(id + "|" + name + "|" + phone + "|" + address);
			}
		});
		// The fragment is not attached until the main looper runs, so without this idle the tag
		// lookup below could return null.
		shadowOf(Looper.getMainLooper()).idle();
		dialog = (AddressEditDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tshenbianlife_address_dialog");
		// The dialog's views live in its own window, so the root of one field is used to find all
		// the others.
		form = dialog.getDialog().findViewById(R.id.et_address_detail).getRootView();
	}

	@Test
	public void nearbySuggestionFillsTheAddress() throws Exception {
		// Expanding asks for nearby addresses; the suggestion list becomes visible once they
		// arrive.
		form.findViewById(R.id.btn_address_expand).performClick();
		ListView suggestions = (ListView) form.findViewById(R.id.lv_address_suggestions);
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		// around the stored position (Chang'an Avenue), nearest first
		assertEquals("劳动人民文化宫", dialog.adapter.getItemText(0));
		// No row view is passed, so the fill must come from the item at position 0.
		suggestions.performItemClick(null, 0, 0);
		assertEquals("劳动人民文化宫", ((EditText) form.findViewById(R.id.et_address_detail)).getText().toString());
	}

	@Test
	public void emptyPhoneAndShortAddressAreRefused() {
		View confirm = form.findViewById(R.id.btn_address_confirm);
		((EditText) form.findViewById(R.id.et_address_detail)).setText("东长安街10号院");
		// The address is long enough but the phone is empty, so the phone error shows.
		confirm.performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_address_phone_error).getVisibility());

		((EditText) form.findViewById(R.id.et_address_phone)).setText("13512345678");
		((EditText) form.findViewById(R.id.et_address_detail)).setText("长安街");
		confirm.performClick();
		// "长安街" is three characters and is refused, while the eight-character "东长安街10号院" below is
		// accepted. No result is delivered for either refusal.
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_address_error).getVisibility());
		assertTrue(results.isEmpty());

		((EditText) form.findViewById(R.id.et_address_detail)).setText("东长安街10号院");
		confirm.performClick();
		// A new address reports id 0 and an empty name, because no name was typed.
		assertEquals("[0||13512345678|东长安街10号院]", results.toString());
	}

	@Test
	public void anAddressWithoutAPhoneTakesTheDefaultsPhoneButKeepsItsName() {
		Address home = new Address();
		home.addressId = 1;
		home.nick = "李四";
		home.phone = "13912345678";
		home.address = "王府井大街1号";
		home.isDefault = 1;
		// The default address goes straight into the local store, with isDefault 1 marking it.
		AddressDao.insertAddress(home);
		// Both dialogs use the same tag, so the first is dismissed so that the lookup below finds
		// the second.
		dialog.dismiss();
		Address typed = new Address();
		typed.nick = "张三";
		typed.address = "东长安街10号院";
		// typed has a name and an address but no phone. The dialog takes the phone from the
		// default and keeps "张三" over the default's "李四".
		AddressEditDialogFragment.show(activity, null, typed, null);
		shadowOf(Looper.getMainLooper()).idle();
		View edit = ((AddressEditDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("tshenbianlife_address_dialog")).getDialog().findViewById(R.id.et_address_name).getRootView();
		assertEquals("张三", ((EditText) edit.findViewById(R.id.et_address_name)).getText().toString());
		assertEquals("13912345678", ((EditText) edit.findViewById(R.id.et_address_phone)).getText().toString());
	}
}
