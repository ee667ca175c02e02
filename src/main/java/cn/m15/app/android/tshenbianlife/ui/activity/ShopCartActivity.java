package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.Coupon;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import com.actionbarsherlock.view.MenuItem;

import unnamed.CheckCouponRequest;
import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.ShopCartAdapter;
import unnamed.SuccessCallback;

/**
 * The cart: its rows with counts, the total, the coupon the shop offers for it (with the gift to
 * choose, if any) and the way on to OrderActivity.
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener,
		SuccessCallback, ErrorCallback {

	/** The gift chosen in the coupon's RadioGroup, or null. */
	Goods selectedGoods;

	ScrollView scrollView;

	private ShoppingCart cart;
	private ShopCartAdapter adapter;
	private Coupon coupon;
	private View emptyView;
	private View couponLayout;
	private View giftLayout;
	private TextView couponTitle;
	private RadioGroup giftGroup;
	private TextView totalText;
	private Button submitButton;
	private ShopCartHandler handler;

	/**
	 * Clears the chosen gift; called here and by the listeners, which receive the activity.
	 */
	static void resetSelection(ShopCartActivity activity) {
		activity.selectedGoods = null;
	}

	/** Shows the cart's rows again, or the empty view when it has none. */
	final void refreshCart() {
		// An empty cart in memory is loaded from storage before it counts as empty.
		if (cart.isEmpty()) {
			cart.load();
		}
		if (cart.isEmpty()) {
			// With nothing in the cart, totals and the coupon request are skipped.
			showEmptyView();
			return;
		}
		emptyView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		adapter.setGoods(cart.getGoodsMap());
		adapter.notifyDataSetChanged();
		refreshTotal();
	}

	/**
	 * Totals after a count changed; the coupon depends on them, so it is asked for again, on the
	 * goods that count toward it (special-price goods do not).
	 */
	public final void refreshTotal() {
		cart.recalculateTotals();
		cart.save();
		totalText.setText(getString(R.string.order_summary_format, cart.getTotalCount(),
				(double) cart.getTotalPrice()));
		// Below the delivery minimum, checkout is disabled and the button shows the minimum.
		if (cart.getTotalPrice() < cart.getDeliveryMinAmount()) {
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.cart_min_amount_format,
					(double) cart.getDeliveryMinAmount()));
		} else {
			submitButton.setEnabled(true);
			submitButton.setText(R.string.cart_checkout);
		}
		// Sent on every change of totals; the answer comes to onSuccess or onError.
		new CheckCouponRequest(this, this, this).setParams(cart.getNoCouponGoods()).execute();
	}

	public final void showEmptyView() {
		scrollView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/** The last row went: the coupon no longer applies. */
	public final void onCartEmptied() {
		resetSelection(this);
		coupon = null;
		// 0 stands for no coupon, the same value onClick stores when there is none.
		cart.couponsId = 0;
		cart.recalculateTotals();
		cart.save();
	}

	/** check_coupon's answer: the shop's coupon for this cart, or null. */
	@Override
	public final void onSuccess(Object result) {
		coupon = (Coupon) result;
		// The listener is removed before the group is rebuilt and checked, so restoring a
		// selection is not taken as a user's choice.
		giftGroup.setOnCheckedChangeListener(null);
		giftGroup.removeAllViews();
		if (coupon == null) {
			resetSelection(this);
			couponLayout.setVisibility(View.GONE);
			return;
		}
		couponLayout.setVisibility(View.VISIBLE);
		couponTitle.setText(coupon.name);
		// A gift chosen earlier stays chosen only if the new coupon still offers one with the same
		// itemId. The button ids are the gifts' itemIds.
		int checkedId = View.NO_ID;
		for (Object o : coupon.goods) {
			Goods gift = (Goods) o;
			RadioButton button = new RadioButton(this);
			button.setId(gift.itemId);
			button.setText(gift.title);
			giftGroup.addView(button);
			if (selectedGoods != null && selectedGoods.itemId == gift.itemId) {
				checkedId = gift.itemId;
			}
		}
		if (checkedId == View.NO_ID) {
			resetSelection(this);
		} else {
			giftGroup.check(checkedId);
		}
		// Attached only after check(), so the restored selection is not reported.
		giftGroup.setOnCheckedChangeListener(new ShopCartCheckedListener(this, coupon));
		giftLayout.setVisibility(coupon.goods.isEmpty() ? View.GONE : View.VISIBLE);
		if (!coupon.goods.isEmpty()) {
			// Posted so it runs after the gift buttons just added are laid out.
			scrollView.post(new ShopCartScrollRunnable(this));
		}
	}

	@Override
	public final void onError(ErrorInfo error) {
		// Without an answer, onClick sends no coupon.
		coupon = null;
		couponLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cart_submit) {
			// The coupon and the chosen gift go with the cart to the order screen.
			cart.couponsId = coupon == null ? 0 : coupon.code;
			cart.couponsPrice = coupon == null ? 0 : coupon.amount;
			if (selectedGoods != null) {
				// A gift is always ordered once.
				selectedGoods.buyCount = 1;
			}
			cart.bonusGoods = selectedGoods;
			cart.save();
			startActivity(new Intent(this, OrderActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		setActionBarTitle(R.string.title_activity_shop_cart);

		cart = ShoppingCart.getInstance();
		handler = new ShopCartHandler(this);
		scrollView = (ScrollView) findViewById(R.id.sv_cart);
		emptyView = findViewById(R.id.tv_cart_empty);
		couponLayout = findViewById(R.id.layout_cart_coupon);
		giftLayout = findViewById(R.id.layout_cart_gifts);
		couponTitle = (TextView) findViewById(R.id.tv_cart_coupon);
		giftGroup = (RadioGroup) findViewById(R.id.rg_cart_gifts);
		totalText = (TextView) findViewById(R.id.tv_cart_total);
		submitButton = (Button) findViewById(R.id.btn_cart_submit);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_cart_no_gift).setOnClickListener(new ShopCartClickListener(this));

		adapter = new ShopCartAdapter(this);
		((ListView) findViewById(R.id.lv_cart)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart may have changed meanwhile (an order placed empties it).
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
