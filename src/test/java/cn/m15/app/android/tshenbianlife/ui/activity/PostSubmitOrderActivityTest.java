/*
 * Drives PostSubmitOrderActivity through an order's life against the test server: showing its
 * status, confirming receipt, rating, cancelling, playing a voice note and opening the report
 * screen. The tests change order status directly through server.api and then check that the screen
 * swaps the status fragment tagged "order_detail_below" and its title to match. The activity and
 * its controller are shared in fields that only open() sets. The helpers text, statusFragment and
 * dialog read that activity, so open must run first in each test. tearDown winds the controller
 * down only when a test opened one.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.column;
import static cn.m15.app.android.tshenbianlife.TestServer.placeOrder;
import static cn.m15.app.android.tshenbianlife.TestServer.uploadSound;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.OrderCancelFragment;
import unnamed.OrderCancelReasonFragment;
import unnamed.OrderFinishedFragment;
import unnamed.OrderPendingFragment;
import unnamed.OrderRateFragment;

@RunWith(RobolectricTestRunner.class)
public class PostSubmitOrderActivityTest {

	/**
	 * Besides serving the app's requests, the rule exposes server.api, which the tests use to set
	 * an order's status and read the stored order back.
	 */
	@Rule
	public final TestServer.Running server = new TestServer.Running();
	/**
	 * Stays null in a test that never calls open, which is why tearDown checks it before using it.
	 */
	private ActivityController<PostSubmitOrderActivity> controller;
	private PostSubmitOrderActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.signIn(true);
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Pausing, stopping and destroying ends the activity's lifecycle, so it is not left
			// resumed when the next test starts.
			controller.pause().stop().destroy();
		}
	}

	/**
	 * setup() takes the activity through create, start and resume with the order id under
	 * "order_id". The wait ends once the shop name shows, so callers can read the detail views
	 * straight away.
	 */
	private void open(int orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostSubmitOrderActivity.class).putExtra("order_id", orderId);
		controller = Robolectric.buildActivity(PostSubmitOrderActivity.class, intent).setup();
		activity = controller.get();
		waitFor(() -> "好邻居便利店".equals(text(R.id.tv_post_shop_name)));
	}

	/**
	 * Gives null instead of throwing when the id is not in the current layout, such as a view that
	 * belongs to a status fragment not shown.
	 */
	private String text(int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	private Fragment statusFragment() {
		return activity.getSupportFragmentManager().findFragmentByTag("order_detail_below");
	}

	/**
	 * A dialog shown after a click may not be attached yet, so this waits until its tag resolves
	 * before returning it.
	 */
	private DialogFragment dialog(String tag) throws Exception {
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void showsTheStatusAndFollowsThePoll() throws Exception {
		int id = placeOrder("");
		open(id);
		// A new order, before any status change, shows OrderCancelFragment. Its summary of 2 items
		// totalling 12.00 and the note come from the order placeOrder creates.
		assertTrue(statusFragment() instanceof OrderCancelFragment);
		assertEquals("共2件商品，合计￥12.00", text(R.id.tv_order_summary));
		assertEquals("放门口", text(R.id.tv_post_mark));

		// Status goes to 1 and then 2. If the first call returns false, the && skips the second
		// and the assertion fails.
		assertTrue(server.api.setOrderStatus(id, 1) && server.api.setOrderStatus(id, 2));
		controller.pause().resume(); // polling starts again at once
		waitFor(() -> statusFragment() instanceof OrderPendingFragment);
		assertEquals("配送中", activity.getSupportActionBar().getTitle());
		// column gives the stored value as text, so status 2 is compared as "2".
		assertEquals("2", column(id, "status"));
	}

	@Test
	public void receiptThenRatingAddPointsAndTheRatingShowsReadOnly() throws Exception {
		int id = placeOrder("");
		server.api.setOrderStatus(id, 1);
		server.api.setOrderStatus(id, 2);
		open(id);
		waitFor(() -> statusFragment() instanceof OrderPendingFragment);

		// At status 2 the action button confirms receipt, which moves the screen to
		// OrderRateFragment.
		activity.findViewById(R.id.postsubmit_order_button_action).performClick();
		waitFor(() -> statusFragment() instanceof OrderRateFragment);
		// Receipt adds 5 points, the same 5 shown in summay_integral. The rating below adds 10
		// more: 505 + 10 = 515.
		assertEquals(505, UserManager.getInstance().getUserInfo(activity).score);
		assertEquals("获得5积分", text(R.id.summay_integral));

		// At the rate stage the same button opens the rating dialog instead.
		activity.findViewById(R.id.postsubmit_order_button_action).performClick();
		DialogFragment rating = dialog("dialog_order_rating");
		((RatingBar) rating.getView().findViewById(R.id.rb_rating_faith)).setRating(5);
		((RatingBar) rating.getView().findViewById(R.id.rb_rating_service)).setRating(4);
		((RatingBar) rating.getView().findViewById(R.id.rb_rating_ship)).setRating(3);
		rating.getView().findViewById(R.id.submit).performClick();
		waitFor(() -> statusFragment() instanceof OrderFinishedFragment);
		assertEquals(515, UserManager.getInstance().getUserInfo(activity).score);
		// The service bar's 4 is stored on the order as service_score.
		assertEquals(4, server.api.getOrder(id).getInt("service_score"));
		// Without this wait, dialog() could return the closing rating dialog, which is still
		// attached, instead of the one the next click opens.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_order_rating") == null);

		activity.findViewById(R.id.postsubmit_order_button_action).performClick();
		RatingBar faith = (RatingBar) dialog("dialog_order_rating").getView().findViewById(R.id.rb_rating_faith);
		// On a finished order the dialog is read-only: the bars are indicators and show the stored
		// faith rating of 5.
		assertTrue(faith.isIndicator());
		assertEquals(5f, faith.getRating(), 0f);
	}

	@Test
	public void cancelledAtZeroShowsItsReason() throws Exception {
		int id = placeOrder("");
		open(id);
		// Before any status change the button opens the cancel dialog, and its submit cancels the
		// order.
		activity.findViewById(R.id.postsubmit_order_button_action).performClick();
		dialog("dialog_cancel_order").getView().findViewById(R.id.submit).performClick();
		waitFor(() -> statusFragment() instanceof OrderCancelReasonFragment);
		assertEquals("订单已取消，欢迎再次下单", text(R.id.cancel_reason_content));
		assertEquals("订单取消", activity.getSupportActionBar().getTitle());
		// A cancelled order is stored with status 100.
		assertEquals(100, server.api.getOrder(id).getInt("status"));
	}

	@Test
	public void theVoiceNotePlays() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every data source reports 1000 ms of audio with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The bytes go up as a sound file, and its result goes into the order, so the detail shows
		// tv_post_sound.
		int id = placeOrder(uploadSound(new byte[] { 1, 2, 3 }));
		open(id);
		final TextView sound = (TextView) activity.findViewById(R.id.tv_post_sound);
		waitFor(() -> sound.isShown());

		sound.performClick();
		waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
		// Index 2 of getCompoundDrawables is the right-hand drawable. It is animated only while
		// the note plays.
		assertTrue(sound.getCompoundDrawables()[2] instanceof AnimationDrawable);
		// Advancing the main looper 2 seconds takes the player past its 1000 ms. The extra idle
		// runs whatever was posted at that point, after which the indicator is no longer an
		// AnimationDrawable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sound.getCompoundDrawables()[2] instanceof AnimationDrawable);
	}

	@Test
	public void aVoiceNoteThatFailsStopsItsIndicator() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
			// The error fires 500 ms into playback, so the 1-second advance below passes it.
			info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		open(placeOrder(uploadSound(new byte[] { 1, 2, 3 })));
		final TextView sound = (TextView) activity.findViewById(R.id.tv_post_sound);
		waitFor(() -> sound.isShown());
		sound.performClick();
		waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sound.getCompoundDrawables()[2] instanceof AnimationDrawable);
	}

	@Test
	public void theMenuReportsTheOrder() throws Exception {
		int id = placeOrder("");
		open(id);
		// The report menu item starts ReportActivity with the same order id under "order_id".
		shadowOf(activity).clickMenuItem(R.id.menu_report);
		Intent report = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(id, report.getIntExtra("order_id", 0));
	}
}
