/*
 * Puts three goods into a GoodsListAdapter hosted by a SearchActivity and presses their add
 * buttons, then reads the results back from the ShoppingCart singleton. Items 1 and 2 have
 * couponType 3 and item 3 has -1. With the adapter's limit set to 1, a second couponType 3 item is
 * refused with a dialog, while the first one can still grow. Pressing item 3 repeatedly stops at
 * 99 and makes its button unclickable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.ui.activity.SearchActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The cart's limits as the list's steppers apply them: one more coupon item than the shop allows, and 99 of a kind. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListAdapterTest {

	/**
	 * Only the id and couponType vary between items; the title is derived from the id.
	 */
	private static Goods goods(int id, int couponType) {
		Goods goods = new Goods();
		goods.itemId = id;
		goods.title = "goods " + id;
		goods.price = 2;
		goods.couponType = couponType;
		goods.countLimit = 2;
		return goods;
	}

	@Test
	public void refusesASecondCouponItemAndStopsAt99() {
		// The activity needs a "shop" extra, and an empty Shop is enough for it to come up through
		// setup().
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("shop", new Shop());
		SearchActivity host = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final ShoppingCart cart = ShoppingCart.getInstance();
		// The cart is a process-wide singleton, so it is emptied first; otherwise goods left from
		// another test would change the counts.
		cart.clear();
		// Each cart change recalculates the totals; the second callback does nothing.
		GoodsListAdapter adapter = new GoodsListAdapter(host, g -> cart.recalculateTotals(), (v, p) -> { });
		adapter.setMode(1);
		adapter.setLimit(1);
		ArrayList<Goods> items = new ArrayList<Goods>();
		items.add(goods(1, 3));
		items.add(goods(2, 3));
		items.add(goods(3, -1));
		adapter.setItems(items);
		FrameLayout parent = new FrameLayout(host);
		// Each row is inflated fresh with a null convertView, so each button belongs to its own
		// item.
		View add1 = adapter.getView(0, null, parent).findViewById(R.id.add_btn);
		View add2 = adapter.getView(1, null, parent).findViewById(R.id.add_btn);
		View add3 = adapter.getView(2, null, parent).findViewById(R.id.add_btn);

		add1.performClick();
		add2.performClick();
		// Runs pending main-looper work so the refusal dialog is showing before ShadowDialog reads
		// it.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(cart.getGoodsById(2));
		TextView refusal = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals(host.getString(R.string.qa_coupon_item_limit, 1), refusal.getText().toString());
		// the coupon item already in the cart may still grow
		add1.performClick();
		assertEquals(2, cart.getGoodsById(1).buyCount);

		// 100 presses are one more than the cap, so the last press finds the count at 99 and
		// leaves it there.
		for (int i = 0; i < 100; i++) {
			add3.performClick();
		}
		assertEquals(99, cart.getGoodsById(3).buyCount);
		assertFalse(add3.isClickable());
	}
}
