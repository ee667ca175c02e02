package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.IntegralToast;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import com.actionbarsherlock.view.MenuItem;

import unnamed.AudioPlayer;
import unnamed.OrderCancelFragment;
import unnamed.OrderCancelReasonFragment;
import unnamed.OrderDetailFragment;
import unnamed.OrderFinishedFragment;
import unnamed.OrderPendingFragment;
import unnamed.OrderPoller;
import unnamed.OrderRateFragment;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;

/**
 * The order's screen after submitting (or from My Orders, a push or its dialog): the order's
 * goods and prices, its address, note and voice note, and below them the fragment of its status.
 * While the order can still move on (status 0-3) it polls the status every 15 s.
 */
public class PostSubmitOrderActivity extends BaseActivity implements SuccessCallback {

	/** The columns read into OrderInfo, in the order onLoad reads them. */
	private static final String[] PROJECTION = { "order_id", "status", "created", "shipping_fee",
			"total_count", "total_price", "confirm_end_time", "coupon_price", "items",
			"faith_score", "service_score", "ship_score", "comment", "report_reason",
			"report_detail_reason", "cancel_time", "confirm_time", "deliver_time",
			"deliver_end_time", "cancel_type", "cancel_reason", "cancel_reason_detail", "nick",
			"address", "mark", "sound_url", "shop_name" };

	/** Whether the voice note is playing (SoundToggleClickListener). */
	boolean soundPlaying;
	/** Points given for confirming receipt (CloseOrderCallback). */
	public Integer receiptScore;
	/** Points given for the rating (RatingSubmitCallback). */
	public Integer rateResult;

	private int orderId;
	private OrderInfo order;
	private boolean fromMyOrders;
	private boolean resumed;
	private IntegralToast integralToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_submit_order);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		AudioPlayer.initContext();
		integralToast = new IntegralToast(this, findViewById(R.id.summay_integral));

		Intent intent = getIntent();
		// A missing order_id reads as 0 and is queried as such.
		orderId = intent.getIntExtra("order_id", 0);
		fromMyOrders = intent.getBooleanExtra("isFromMyOrders", false);
		// A stored row is shown at once, before the detail request below.
		refreshOrderDetail();
		// This order is never drawn, since showOrder runs only after a row is read. Its status
		// decides whether onResume starts polling, and it lets onSuccess ignore an unchanged
		// status.
		if (order == null) {
			// no local row yet: the status passed in (from My Orders) is all there is
			order = new OrderInfo();
			order.orderId = orderId;
			order.status = intent.getIntExtra("status", 0);
		}

		ProgressDialogFragment.showProgress(this, getString(R.string.loading_order_detail), true);
		new PostOrderDetailTask(this, this).setParams(orderId).execute();
	}

	/** Reads the order's row again and shows it (after get_order_detail or a status change). */
	void refreshOrderDetail() {
		Cursor cursor = getContentResolver().query(OrderContract.ORDER_URI, PROJECTION,
				"order_id= ?", new String[] { String.valueOf(orderId) }, null);
		// No cursor or no row leaves order as it was and redraws nothing.
		if (cursor == null) {
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			order = onLoad(cursor);
		} finally {
			cursor.close();
		}
		showOrder();
	}

	/** The row into OrderInfo, with the field names the fragments read each column under. */
	private static OrderInfo onLoad(Cursor c) {
		OrderInfo o = new OrderInfo();
		// Indexes 0-26 follow PROJECTION's order; adding or moving a column means changing both.
		o.orderId = c.getInt(0);
		o.status = c.getInt(1);
		o.created = c.getInt(2);
		o.shippingFee = c.getDouble(3);
		o.totalCount = c.getInt(4);
		o.totalPrice = c.getDouble(5);
		o.confirmEndTime = c.getInt(6);
		o.couponPrice = c.getDouble(7);
		o.goodsJson = c.getString(8);
		o.faithScore = c.getInt(9);
		o.serviceScore = c.getInt(10);
		o.shipScore = c.getInt(11);
		o.comment = c.getString(12);
		o.reportReason = c.getString(13);
		o.reportDetailReason = c.getString(14);
		o.cancelTime = c.getInt(15);
		o.confirmTime = c.getInt(16);
		o.deliverTime = c.getInt(17);
		o.deliverEndTime = c.getInt(18);
		o.cancelType = c.getInt(19);
		o.cancelReason = c.getString(20);
		o.cancelDetail = c.getString(21);
		o.receiverName = c.getString(22);
		o.receiverAddress = c.getString(23);
		o.remark = c.getString(24);
		o.soundUrl = c.getString(25);
		o.shopName = c.getString(26);
		return o;
	}

	private void showOrder() {
		setText(R.id.tv_post_shop_name, order.shopName);
		setText(R.id.tv_post_receiver, order.receiverName);
		setText(R.id.tv_post_address, order.receiverAddress);
		setText(R.id.tv_post_mark, order.remark);
		TextView sound = (TextView) findViewById(R.id.tv_post_sound);
		if (TextUtils.isEmpty(order.soundUrl)) {
			sound.setVisibility(View.GONE);
		} else {
			sound.setVisibility(View.VISIBLE);
			sound.setOnClickListener(new SoundToggleClickListener(this, sound, order.soundUrl));
		}

		Bundle args = new Bundle();
		args.putInt("order_id", orderId);
		args.putSerializable("order", order);
		OrderDetailFragment detailFragment = new OrderDetailFragment();
		detailFragment.setArguments(args);
		// Statuses outside 0-5 and 98-100 get no fragment, and the one already shown below stays.
		Fragment statusFragment = newStatusFragment(order.status);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_order_detail_fragment, detailFragment, "order_detail_above");
		if (statusFragment != null) {
			statusFragment.setArguments(args);
			ft.replace(R.id.layout_order_status_fragment, statusFragment, "order_detail_below");
		}
		// Refreshes arrive from pushes and polls, possibly after the state is saved, where
		// commit() would throw.
		ft.commitAllowingStateLoss();
		// Each redraw makes the new detail fragment the player's listener.
		AudioPlayer.getInstance().setListener(detailFragment);
		updatePolling();
	}

	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		// Null or empty text hides its row.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private static Fragment newStatusFragment(int status) {
		switch (status) {
		case 0:
			return new OrderCancelFragment();
		case 1:
		case 2:
		case 3:
			return new OrderPendingFragment();
		case 4:
			return new OrderRateFragment();
		case 5:
			return new OrderFinishedFragment();
		case 98:
		case 99:
		case 100:
			return new OrderCancelReasonFragment();
		default:
			return null;
		}
	}

	/** Polls while in front and while only the shop can move the order on (0-3). */
	private void updatePolling() {
		// Status 4, 5 and 98-100 stop polling. resumed keeps a status change arriving while paused
		// from restarting it.
		if (resumed && order != null && order.status >= 0 && order.status <= 3) {
			OrderPoller.startPolling(this, orderId);
		} else {
			OrderPoller.stopPolling();
		}
	}

	/** Shows the order under its new status; the row is already written by whoever calls. */
	public void refreshOrder(int orderId, int status, String description) {
		// Changes for another order, or ones arriving while finishing, are ignored.
		if (orderId != this.orderId || isFinishing()) {
			return;
		}
		// Each score is shown once and then cleared, so a later refresh does not show it again.
		// Null or zero shows nothing.
		showScore(receiptScore);
		receiptScore = null;
		showScore(rateResult);
		rateResult = null;
		if (!TextUtils.isEmpty(description)) {
			ToastUtil.show(this, description);
		}
		refreshOrderDetail();
	}

	private void showScore(Integer score) {
		if (score != null && score > 0) {
			integralToast.text = getString(R.string.order_score_added, score);
			integralToast.show();
		}
	}

	@Override
	public void onOrderStatusChanged(int orderId, int status, String description) {
		refreshOrder(orderId, status, description);
	}

	/** The status from polling (CheckOrderStatus has written a change to the row). */
	@Override
	public void onSuccess(Object result) {
		// The result must be a non-null Integer; anything else throws here.
		int status = (Integer) result;
		// Only a status different from the one held causes a redraw.
		if (order == null || order.status != status) {
			refreshOrder(orderId, status, null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_report:
			Intent intent = new Intent(this, ReportActivity.class);
			intent.putExtra("order_id", orderId);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Right after submitting, the way back leads home rather than to the emptied cart. */
	@Override
	public void onBackPressed() {
		// From My Orders, finishing alone returns there. Otherwise MainActivity is brought back
		// and CLEAR_TOP closes what lies above it.
		if (!fromMyOrders) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		updatePolling();
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Stopped while in the background; onResume starts it again if the status is still 0-3.
		OrderPoller.stopPolling();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Playback and the score toast do not outlive the screen.
		AudioPlayer.getInstance().stop();
		integralToast.dismissImmediately();
		super.onDestroy();
	}
}
