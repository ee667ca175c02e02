/*
 * Tests OrderActivity against the in-process server. setUp locates the device and fills the cart
 * with two goods. The dialog helper waits for a tagged dialog, and submit clicks the button and
 * returns the order id handed to PostSubmitOrderActivity. Each test then reads the order back
 * through server.api.getOrder to check the address, the note, the items and the uploaded voice
 * note. Other tests cover a retry dialog when addresses fail to load, an address chosen in
 * AddressSelectActivity (with a status push arriving meanwhile) and a refusal when there is no
 * address. OrderSubmitCache and ShoppingCart are singletons shared by the activity and the
 * assertions.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.addToCart;
import static cn.m15.app.android.tshenbianlife.TestServer.signIn;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.OrderNoticeSoundFragment;

/** J1/J3/J4 and A1/A5: the order screen's address, note, voice note and submit, against the in-process server. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	@Rule
	public final TestServer.Running server = new TestServer.Running();

	/**
	 * Locating first gives the order a position; the last argument of addToCart is the quantity, 1
	 * of item 121 and 2 of item 115, for a total of 3.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.locate();
		addToCart(121, "东北大米", 45, 1);
		addToCart(115, "巧克力", 12, 2);
	}

	/**
	 * Polls for the tag and then idles the main looper, so the dialog's own posted work runs
	 * before callers read getDialog().
	 */
	private static DialogFragment dialog(OrderActivity activity, String tag) throws Exception {
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private int submit(OrderActivity activity) throws Exception {
		// peek keeps the started intent queued; getNextStartedActivity then takes it. The order id
		// falls back to 0 if the extra is missing.
		activity.findViewById(R.id.btn_order_detail_submit).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubmitOrderActivity.class.getName(), next.getComponent().getClassName());
		return next.getIntExtra("order_id", 0);
	}

	@Test
	public void newAddressAndNoteGoWithTheOrder() throws Exception {
		// With signIn(false) there is no server address, so the address edit dialog opens by
		// itself.
		signIn(false);
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// no address yet: the picker opens the edit dialog
		View form = dialog(activity, "tshenbianlife_address_dialog").getDialog().findViewById(R.id.et_address_name).getRootView();
		((EditText) form.findViewById(R.id.et_address_name)).setText("王先生");
		((EditText) form.findViewById(R.id.et_address_phone)).setText("13512345678");
		((EditText) form.findViewById(R.id.et_address_detail)).setText("东长安街10号院2号楼");
		// Confirming saves the address; the detail view updates asynchronously, hence the poll.
		form.findViewById(R.id.btn_address_confirm).performClick();
		TextView detail = (TextView) activity.findViewById(R.id.tv_address_detail);
		waitFor(() -> "东长安街10号院2号楼".equals(detail.getText().toString()));
		assertEquals("王先生", ((TextView) activity.findViewById(R.id.tv_address_name)).getText().toString());
		// The phone number is shown in the label view.
		assertEquals("13512345678", ((TextView) activity.findViewById(R.id.tv_address_label)).getText().toString());

		((EditText) activity.findViewById(R.id.edt_notice_order_notice)).setText("请放门口");
		int orderId = submit(activity);

		JSONObject order = server.api.getOrder(orderId);
		assertEquals("王先生", order.getString("nick"));
		assertEquals("东长安街10号院2号楼", order.getString("address"));
		assertEquals("请放门口", order.getString("mark"));
		JSONArray items = order.getJSONArray("items");
		// The server received item 115 (buy_count 2) first and item 121 second.
		assertEquals(115, items.getJSONObject(0).getInt("item_id"));
		assertEquals(2, items.getJSONObject(0).getInt("buy_count"));
		assertEquals(121, items.getJSONObject(1).getInt("item_id"));
		// stored locally through the provider, and the cart emptied for the same shop
		try (Cursor c = activity.getContentResolver().query(OrderContract.ORDER_URI, new String[] {"mark", "total_count"},
				"order_id = ?", new String[] {String.valueOf(orderId)}, null)) {
			// The local row's total_count is 2 + 1 = 3, the quantities from setUp.
			assertTrue(c.moveToFirst());
			assertEquals("请放门口", c.getString(0));
			assertEquals(3, c.getInt(1));
		}
		assertTrue(ShoppingCart.getInstance().isEmpty());
		// The cart is emptied but keeps its shop id of 1.
		assertEquals(1, ShoppingCart.getInstance().getShopId());
	}

	@Test
	public void recordedVoiceNoteIsUploadedWithTheOrder() throws Exception {
		// signIn(true) gives an account with server addresses, so no edit dialog opens.
		signIn(true);
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		TextView detail = (TextView) activity.findViewById(R.id.tv_address_detail);
		// the server's addresses are synced and the default one is shown
		waitFor(() -> "东长安街1号院3单元".equals(detail.getText().toString()));

		activity.findViewById(R.id.ibtn_record_note).performClick();
		// The record dialog's button is held by a down event and an up event 1500 ms apart, and
		// the looper advances the same 1500 ms in between.
		View record = dialog(activity, "record").getDialog().findViewById(R.id.btn_record);
		long t = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		record.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The recording path is read from OrderSubmitCache, and the note area must now show the
		// sound fragment.
		String path = OrderSubmitCache.getInstance().getSound();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_notice_fragment) instanceof OrderNoticeSoundFragment);
		// what the device's recorder would have written
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}

		int orderId = submit(activity);
		JSONObject order = server.api.getOrder(orderId);
		// Address 1 is the default one synced from the server; the sound_url prefix shows the file
		// was uploaded.
		assertEquals(1, order.getInt("address_id"));
		assertTrue(order.getString("sound_url").startsWith("http://service.example/sound/"));
	}

	@Test
	public void aVoiceNoteFromAnEarlierVisitSurvivesARotation() throws Exception {
		signIn(true);
		// The note file and the cache entry exist before the screen opens, as if left from an
		// earlier visit.
		String path = RuntimeEnvironment.getApplication().getFilesDir() + "/note.mp3";
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		}
		OrderSubmitCache.getInstance().setSound(path);
		ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
		waitFor(() -> "东长安街1号院3单元".equals(((TextView) screen.get().findViewById(R.id.tv_address_detail)).getText().toString()));
		// recreate rebuilds the activity as a configuration change would; the cached sound must
		// still be uploaded on submit.
		screen.recreate();
		JSONObject order = server.api.getOrder(submit(screen.get()));
		assertTrue(order.getString("sound_url").startsWith("http://service.example/sound/"));
	}

	@Test
	public void addressesThatFailToLoadOfferARetry() throws Exception {
		signIn(false);
		TestServer.proxyTo(1); // nothing listens there
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// With the requests sent to an unused port, loading the addresses fails and the
		// "dialog_load_failed" dialog must appear.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_load_failed") != null);
	}

	@Test
	public void addressChosenInTheSelectorIsShownAndUsed() throws Exception {
		signIn(true);
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		TextView detail = (TextView) activity.findViewById(R.id.tv_address_detail);
		waitFor(() -> "东长安街1号院3单元".equals(detail.getText().toString()));

		// The selector starts AddressSelectActivity for a result; its intent is taken from the
		// shadow to build that activity here.
		activity.findViewById(R.id.layout_address_selector).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.select_address_listview);
		// The account has two addresses, so the selector lists 2 rows.
		waitFor(() -> list.getAdapter().getCount() == 2);
		// a status push while picking: its dialog opens the order
		select.onOrderStatusChanged(7, 1, "已接单");
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the status dialog must open PostSubmitOrderActivity for order 7, the id
		// passed in the push.
		TestServer.press(TestServer.dialog(select, "dialog_order_status_changed"), R.id.submit);
		Intent opened = shadowOf(select).getNextStartedActivity();
		assertEquals(PostSubmitOrderActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("order_id", 0));
		// Picks the row whose cursor column 1 is 2, the id expected later in OrderSubmitCache. If
		// row 0 holds 2, index 0 is chosen; otherwise index 1.
		int second = ((Cursor) list.getAdapter().getItem(0)).getInt(1) == 2 ? 0 : 1;
		View row = list.getAdapter().getView(second, null, list);
		list.performItemClick(row, second, second);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		// The selector's result is handed to the order screen by hand through the shadow, using
		// the same request intent.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("王府井大街88号办公楼", detail.getText().toString());
		assertEquals("张先生", ((TextView) activity.findViewById(R.id.tv_address_name)).getText().toString());
		assertEquals(2, OrderSubmitCache.getInstance().getAddressId());
	}

	@Test
	public void submitWithoutAnAddressIsRefused() throws Exception {
		signIn(false);
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// Cancelling the edit dialog leaves the order with no address.
		View form = dialog(activity, "tshenbianlife_address_dialog").getDialog().findViewById(R.id.btn_address_cancel);
		form.performClick();
		activity.findViewById(R.id.btn_order_detail_submit).performClick();
		assertEquals("您还没有填写收货信息", ShadowToast.getTextOfLatestToast());
		// The sleep and idle let any delayed start run. Nothing must be started, the server must
		// have no order 1, and the add-address button must stay visible.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(server.api.getOrder(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_address).getVisibility());
	}
}
