/*
 * Exchange screen for a gift paid with score. It reads a GiftGoods from the "gift" extra, shows
 * its score cost and embeds an address picker. On submit it sends an OrderGiftRequest with the
 * OrderSubmitCache address, the gift id and the trimmed note. Success deducts the gift's score
 * locally, shows a toast and closes the screen. Before the picker appears, addresses are synced
 * from the server when AddressDao reports a need, and the load-failed dialog's retry repeats that
 * check.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.database.AddressDao;
import cn.m15.app.android.tshenbianlife.entity.GiftGoods;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ItemChooserListener;

import com.actionbarsherlock.view.MenuItem;

import unnamed.AddressPickerFragment;
import unnamed.DialogFactory;
import unnamed.GiftParams;
import unnamed.OrderGiftRequest;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;

public class ExchangeGiftActivity extends BaseActivity implements View.OnClickListener, SuccessCallback {
	
	/**
	 * Static so async callbacks can place the picker. It returns when the activity is null or
	 * finishing, and commits allowing state loss because it may run after state was saved.
	 */
	public static void showAddressFragment(FragmentActivity activity) {
		if(activity == null || activity.isFinishing()) {
			return;
		}
		
		AddressPickerFragment fragment = new AddressPickerFragment();

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.exchangegift_addresspickerfragment_container, fragment, "tishenbian_order_address");
		ft.commitAllowingStateLoss();
	}

	/**
	 * The dialog offers only a retry button and cannot be cancelled. Its result goes to the
	 * fragment tagged "fragment_address_manager" as well as the listener.
	 */
	static void showLoadFailedDialog(FragmentActivity activity, ItemChooserListener listener) {
		CommonDialogFragment.DialogParams params = new CommonDialogFragment.DialogParams();
		params.tag = "dialog_load_failed";
		params.targetTag = "fragment_address_manager";
		params.message = activity.getString(R.string.load_address_failed);
		params.positiveText = activity.getString(R.string.retry);
		params.cancelable = false;
		params.showNegativeButton = false;
		params.notifyTargetFragment = true;
		DialogFactory.createDialog(activity, params, null, listener);
	}

	private EditText noteInput;
	private GiftGoods gift;
	private TextView priceText;
	private Button submitButton;

	private void ensureAddressSelected() {
		// When a sync is due, addresses are fetched with a progress message first; otherwise the
		// picker is shown right away.
		if(AddressDao.needsAddressSync()) {
			new ExchangeGiftCallback(this, getString(R.string.get_address), this, this).execute();
		} else {
			showAddressFragment(this);
		}
	}

	@Override
	public final void onItemChosen(CommonDialogFragment dialog, int which, String tag) {
		super.onItemChosen(dialog, which, tag);
		
		// The dialog has only a retry button, so any choice on it repeats the address check.
		if("dialog_load_failed".equals(tag)) {
			ensureAddressSelected();
		}
	}
	
	@Override
	public final void onSuccess(Object response) {
		// The score is subtracted locally: a gift costing 200 calls addScore with -200.
		UserManager.getInstance().addScore(this, -gift.score);
		Toast.makeText(this, R.string.exchange_succeed_prompt, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_post:
			GiftParams params = new GiftParams();
			params.addressId = OrderSubmitCache.getInstance().getAddressId();
			params.giftId = gift.giftId;
			params.mark = noteInput.getText().toString().trim();
			
			// An address id of 0 means none is chosen, so the request is not sent.
			if(params.addressId == 0) {
				ToastUtil.show(this, getString(R.string.post_address_not_selected));
				return;
			}
			new OrderGiftRequest(this, getString(R.string.orderResult), this).setParams(params).execute();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_card);
		setTitle(R.string.gift_post);
		
		noteInput = (EditText) findViewById(R.id.gift_post_note);
		// The intent must carry a "gift" parcelable, since its score and id are used below and at
		// submit.
		gift = getIntent().getParcelableExtra("gift");
		priceText = (TextView)findViewById(R.id.gift_need_count);
		submitButton = (Button) findViewById(R.id.gift_post);
		submitButton.setOnClickListener(this);
		priceText.setText(getString(R.string.gift_count_need_format, gift.score));

		// Only on first creation; a recreated activity keeps its restored picker fragment.
		if(savedInstanceState == null) {
			ensureAddressSelected();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}
	
}
