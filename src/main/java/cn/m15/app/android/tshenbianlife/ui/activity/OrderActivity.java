/*
 * Confirms and submits an order. On create, it takes the cart and submit cache from memory or
 * reloads them, then shows the address picker (or first loads order details when addresses need
 * syncing), a text or sound note fragment and the goods list. Submitting needs a chosen address,
 * and the submitting flag blocks repeats while a request is pending. A recorded sound is uploaded
 * first; otherwise submitOrder builds OrderParams and sends OrderRequest with this activity as
 * both callbacks. Success keeps the cart's shop settings but drops its items, makes the used
 * address the default and opens PostSubmitOrderActivity. onPause persists the note and cache.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.RecordCallback;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.RecordDialogFragment;

import com.actionbarsherlock.view.MenuItem;

import unnamed.ActivityRequest;
import unnamed.AddressPickerFragment;
import unnamed.Analytics;
import unnamed.AnalyticsEvent;
import unnamed.DateUtil;
import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.NoteFragment;
import unnamed.OrderDetailFragment;
import unnamed.OrderNoticeListener;
import unnamed.OrderNoticeSoundFragment;
import unnamed.OrderParams;
import unnamed.OrderRequest;
import unnamed.RecordClickedListener;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;
import unnamed.UploadSoundRequest;

public class OrderActivity extends BaseActivity implements
        View.OnClickListener, RecordCallback, ErrorCallback,
        SuccessCallback, RecordClickedListener, OrderNoticeListener {

    /**
     * Empty means no sound remark; it is mirrored into submitCache so it survives leaving the
     * screen.
     */
    private String soundRemarkPath = "";
    private OrderSubmitCache submitCache;
    private ShoppingCart cart;

    /**
     * Set on the first create and carried through onSaveInstanceState, so a rotation does not
     * reset the time used in the analytics event.
     */
    private long enterTime;

    /**
     * Set when a submit starts and cleared in onError and on each create; while true, further taps
     * on submit are ignored.
     */
    private boolean submitting = false;

    public static void showAddressFragment(FragmentActivity activity) {

        // May be called after the activity is gone, so a null or finishing activity is skipped.
        if (activity == null || activity.isFinishing())
            return;

        FragmentTransaction ft = null;
        AddressPickerFragment addressPickerFragment = new AddressPickerFragment();
        ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ll_order_address_fragment, addressPickerFragment,
                "tishenbian_order_address");
        // Allowing state loss keeps the commit from throwing when it runs after state was saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * The dialog cannot be cancelled by Back or by touching outside, so the user must choose retry
     * or cancel, which arrive in onItemChosen.
     */
    static void showLoadFailedDialog(OrderActivity activity) {
        CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
        params.tag = "dialog_load_failed";
        params.message = activity.getString(R.string.dialog_load_failed_message);
        params.positiveText = activity.getString(R.string.dialog_load_failed_retry);
        params.negativeText = activity.getString(R.string.dialog_load_failed_cancel);
        params.canceledOnTouchOutside = false;
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setParams(params);
        fragment.setCancelable(false);
        fragment.setListener(activity);
        fragment.show(activity);
    }

    /**
     * Shared by the fresh-start path in onCreate and the retry button of the load-failed dialog.
     */
    static void loadOrderDetail(OrderActivity activity) {

        new OrderLoadCallback(activity,
                activity.getString(R.string.activity_order_loading_order_details_page),
                activity).execute();
    }

	@Override
	public final void onItemChosen(CommonDialogFragment dialog, int which, String tag) {
		super.onItemChosen(dialog,which,tag);
		if ("dialog_load_failed".equals(tag)) {
			if (which == Dialog.BUTTON_POSITIVE) {
				loadOrderDetail(this);
			} else {
				// Any button other than retry falls back to the address picker without the synced
				// details.
				showAddressFragment(this);
			}
		}
	}
	
	@Override
	public final void onError(ErrorInfo error) {
		// Cleared so the user can submit again after a failure.
		submitting = false;

		ProgressDialogFragment.hideProgress(this);
		ActivityRequest.handleError(this,error);
	}

	@Override
	public final void onSuccess(Object response) {
		// The success response is taken to be the new order id as an Integer.
		Integer orderId = (Integer) response;

		// For example, shop 12, minimum 20.0 and fee 5.0 are read before clear() and written back
		// afterwards. The saved cart stays bound to that shop with no items.
		int shopId = cart.getShopId();
		float amount = cart.getDeliveryMinAmount();
		float fee = cart.getShippingFee();

		cart.clear();
		
		cart.setShopId(shopId);		
		cart.setDeliveryMinAmount(amount);
		cart.setShippingFee(fee);
		cart.save();

		// The address used becomes the default, and the cache is cleared so the next order starts
		// without this note, sound or address.
		AddressDao.setDefaultAddress(submitCache.getAddressId());
		submitCache.clear();

		ProgressDialogFragment.hideProgress(this);

		Intent intent = new Intent();
		intent.setClass(this, PostSubmitOrderActivity.class);
		intent.putExtra("order_id", orderId);
		startActivity(intent);
		// Finishing keeps Back on the next screen from returning to this submitted order.
		finish();
	}

	/**
	 * A non-empty sound sets soundUrl and skips the text note. Otherwise the note text is read
	 * from the edit field when that view exists.
	 */
	void submitOrder(String sound) {
		OrderParams params = new OrderParams();
		params.addressId = submitCache.getAddressId();
		params.shopId = cart.shopId;
		params.couponId = cart.couponsId;

		AnalyticsEvent event = Analytics.newEvent(this, "PlaceOrder");
		
		if (!TextUtils.isEmpty(sound)) {
			params.soundUrl = sound;
			event.put("PlaceOrder", "AddSoundRemark");
		} else {
			EditText noteEdit = (EditText) findViewById(R.id.edt_notice_order_notice);
			if (noteEdit != null) {
				params.mark = noteEdit.getText().toString();
			}

			event.put("PlaceOrder", "AddTextRemark");
		}
		
		event.put("PlaceOrder","ClickSubmitOrder");
		
		event.put("SubmitOrderConsumed",DateUtil.getElapsedFiveSecondUnits(enterTime)).send();
		
		// This activity is passed as both callbacks, so the outcome lands in onSuccess or onError.
		new OrderRequest(this, this, this).setParams(params).execute();
	}
	
	@Override
	public final void onRecordFinished(String soundPath) {
		// An empty path is ignored, leaving the current note fragment and the cached sound
		// unchanged.
		if (!TextUtils.isEmpty(soundPath)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.ll_notice_fragment,
					OrderNoticeSoundFragment.newInstance(soundPath));
			ft.commit();

			submitCache.setSound(soundPath);
			soundRemarkPath = soundPath;
		}
	}
	
	@Override
	public final void onRecordClicked() {
		FragmentManager fm = getSupportFragmentManager();
		// The tag check keeps repeated taps from stacking a second record dialog.
		if (fm.findFragmentByTag("record") == null) {
			RecordDialogFragment dialogFragment = new RecordDialogFragment();

			dialogFragment.show(fm, "record");
		}
	}

	@Override
	public final void onNoticeClosed() {
		// Closing the sound notice clears the path in both places and swaps back to a text note.
		soundRemarkPath = "";

		submitCache.setSound(soundRemarkPath);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_notice_fragment, new NoteFragment());
		ft.commit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_order_detail_submit:
			// An address id of 0 means none has been chosen yet, so nothing is sent.
			if (submitCache.getAddressId() == 0) {
				ToastUtil.show(this, "您还没有填写收货信息");
			} else if (!submitting) {
				submitting = true;

				ProgressDialogFragment.showProgress(this,
						"正在提交新订单，请稍等…", false);

				// With a sound remark, the file is uploaded first under the "sound" field and
				// OrderActionCallback receives the result; without one, the order goes out at
				// once.
				if (!TextUtils.isEmpty(soundRemarkPath)) {
					Analytics.newEvent(this,"PlaceOrder")
					.put("PlaceOrder","AddSoundRemark")
					.send();

					UploadSoundRequest request = new UploadSoundRequest(this,
							new OrderActionCallback(this), this);
					request.addFile("sound", soundRemarkPath).send();
				} else {

					Analytics.newEvent(this,"PlaceOrder")
					.put("PlaceOrder", "AddTextRemark")
					.send();
					
					submitOrder("");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setBehindContentView(R.layout.title_order);

		cart = ShoppingCart.getInstance();
		// The singletons are reloaded from storage only when empty, so an in-memory cart or cache
		// from earlier screens takes precedence.
		if (cart.isEmpty()) {
			cart.load();
		}

		submitCache = OrderSubmitCache.getInstance();
		if (submitCache.isEmpty()) {
			submitCache.load();
		}

		setActionBarTitle(R.string.title_activity_order_detail);
		Button btn = (Button) findViewById(R.id.btn_order_detail_submit);
		btn.setOnClickListener(this);
		btn.setText(getString(R.string.title_activity_order_detail));

		submitting = false;

		// A sound remark kept from an earlier visit, or recorded before the screen was recreated,
		// is restored; on a first start it picks which note fragment to show.
		soundRemarkPath = submitCache.getSound();

		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores them and only enterTime is read back.
		if (savedInstanceState == null) {

			// When addresses need syncing, the details are loaded first; otherwise the picker is
			// shown straight away.
			if (AddressDao.needsAddressSync()) {
				loadOrderDetail(this);
			} else {
				showAddressFragment(this);
			}

			enterTime = System.currentTimeMillis();

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			// A restored sound path shows the sound notice; otherwise an empty text note is shown.
			ft.replace(
					R.id.ll_notice_fragment,
					(!TextUtils.isEmpty(soundRemarkPath)) ? OrderNoticeSoundFragment
							.newInstance(soundRemarkPath) : NoteFragment
							.newInstance());

			OrderDetailFragment detailFragment = new OrderDetailFragment();

			Bundle b = new Bundle();
			b.putBoolean("isFromOrder", true);
			detailFragment.setArguments(b);
			ft.replace(R.id.ll_order_detail_good_list_fragment, detailFragment);

			ft.commitAllowingStateLoss();
		} else {
			// Falls back to the current time if the saved state has no enter time.
			enterTime = savedInstanceState.getLong("enter_time", System.currentTimeMillis());
		}

		Analytics.newEvent(this,"PlaceOrder")
		.put("PlaceOrder", "Enter")
		.send();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		Analytics.newEvent(this, "PlaceOrder")
		.put("PlaceOrder","Hidden")
		.send();

		// The view may be absent while the sound notice is shown. A blank note is not written, so
		// clearing the field does not overwrite a cached note.
		EditText text = ((EditText) findViewById(R.id.edt_notice_order_notice));
		
		if (text != null) {
			String s = text.getText().toString();
			if (!TextUtils.isEmpty(s)) {
				submitCache.setNotice(s);
			}
		}

		// Saved on every pause, which is how the sound path and note come back in a later
		// onCreate.
		submitCache.save();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		Analytics.newEvent(this,"PlaceOrder")
		.put("PlaceOrder","Show")
		.send();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("enter_time",enterTime);
	}
}
