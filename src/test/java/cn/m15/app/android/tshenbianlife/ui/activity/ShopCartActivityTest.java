/*
 * Tests ShopCartActivity over a cart that setUp fills through addToCart with one bag of rice at 45
 * and one Sprite at 3. It checks totals, the coupon and its gift choice, and removing rows.
 * ShoppingCart is a singleton shared between the tests and the activity: setUp and the
 * special-price test write it, the activity reads it, and the first test reads back what the
 * submit button stored. locate and signIn run before the cart is filled.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.addToCart;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: the cart's rows, total and counts, the coupon's gift, and the way on to the order screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

	@Rule
	public final TestServer.Running server = new TestServer.Running();

	@Before
	public void setUp() throws Exception {
		TestServer.locate();
		TestServer.signIn(false);
		addToCart(121, "东北大米", 45, 1);
		addToCart(102, "雪碧", 3, 1);
	}

	/**
	 * Asks the adapter for a new view for the position instead of looking for a laid-out child of
	 * the list. Clicks on that view still change the cart, as the total checks after them show.
	 */
	private static View row(ShopCartActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_cart);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void countsChangeTheTotalAndTheCouponGiftGoesToTheOrder() throws Exception {
		ShopCartActivity activity = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_cart);
		View coupon = activity.findViewById(R.id.layout_cart_coupon);
		RadioGroup gifts = (RadioGroup) activity.findViewById(R.id.rg_cart_gifts);
		TextView total = (TextView) activity.findViewById(R.id.tv_cart_total);
		// 48 yuan: the 30-yuan coupon, which has no gift
		waitFor(() -> coupon.getVisibility() == View.VISIBLE);
		// In this cart, row 0 is the Sprite, which was added second.
		assertEquals(2, list.getAdapter().getCount());
		// 45 + 3 = 48 for 2 items.
		assertEquals("共2件商品，合计￥48.00", total.getText().toString());
		assertEquals(0, gifts.getChildCount());

		// one more Sprite: 51 yuan reaches the gift coupon
		View sprite = row(activity, 0);
		sprite.findViewById(R.id.increase_btn).performClick();
		// Two Sprites at 3 make 45 + 2 × 3 = 51 for 3 items.
		assertEquals("2", ((TextView) sprite.findViewById(R.id.num_tv)).getText().toString());
		assertEquals("共3件商品，合计￥51.00", total.getText().toString());
		// The gift choices appear only after the cart reaches the gift coupon, so the test waits
		// for both radio buttons. Their ids are the gift item ids, which is how 130 is picked.
		waitFor(() -> gifts.getChildCount() == 2);
		gifts.check(130);

		activity.findViewById(R.id.btn_cart_submit).performClick();
		ShoppingCart cart = ShoppingCart.getInstance();
		// Submit stores the chosen gift (item 130, count 1) and coupon id 1 in the cart, then
		// starts OrderActivity.
		assertEquals(130, cart.bonusGoods.itemId);
		assertEquals(1, cart.bonusGoods.buyCount);
		assertEquals(1, cart.couponsId);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void specialPriceGoodsDoNotCountTowardTheCoupon() throws Exception {
		// two Cokes at the special price 1.5: 51 yuan in all, 48 of it toward a coupon
		addToCart(101, "可口可乐", 3, 2);
		// couponType 3 with couponPrice 1.5 puts the Cokes at the special price. The total is 45 +
		// 3 + 2 × 1.5 = 51, but only 48 counts toward a coupon.
		ShoppingCart.getInstance().getGoodsById(101).couponType = 3;
		ShoppingCart.getInstance().getGoodsById(101).couponPrice = 1.5;
		ShopCartActivity activity = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.layout_cart_coupon).getVisibility() == View.VISIBLE);
		assertEquals("共4件商品，合计￥51.00", ((TextView) activity.findViewById(R.id.tv_cart_total)).getText().toString());
		// With 48 counting, the coupon is the same 30-yuan one the first test got at 48, not the
		// gift coupon it got at 51.
		assertEquals("满30元减5元", ((TextView) activity.findViewById(R.id.tv_cart_coupon)).getText().toString());
	}

	@Test
	public void removingTheRowsEmptiesTheCart() throws Exception {
		ShopCartActivity activity = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_cart);
		waitFor(() -> list.getAdapter().getCount() == 2);

		// Removing row 0, the Sprite, leaves only the rice at 45.
		row(activity, 0).findViewById(R.id.ibtn_cart_remove).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("共1件商品，合计￥45.00", ((TextView) activity.findViewById(R.id.tv_cart_total)).getText().toString());

		row(activity, 0).findViewById(R.id.ibtn_cart_remove).performClick();
		assertTrue(ShoppingCart.getInstance().isEmpty());
		// Once the cart is empty, the empty message shows and the scroll view holding the cart is
		// gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cart_empty).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sv_cart).getVisibility());
	}
}
