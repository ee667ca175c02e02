/*
 * Opens GoodsListActivity with a bare Shop, as the home list would pass it, and waits until the
 * goods list and the shop's server-loaded address are both present. The tests then cover the
 * category popup that reloads the list, fetching categories when the store is empty, the cart
 * stepper hitting a per-order limit, the goods detail dialog that adds to the cart, and the
 * shop-info dialog built from server data. ShoppingCart and CategoryStore are singletons shared
 * between the activity and the assertions.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;
import cn.m15.app.android.tshenbianlife.entity.Shop;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A shop's goods against the in-process API server: categories, the cart steppers and dialog, the shop's info. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
	@Rule
	public final TestServer.Running server = new TestServer.Running();

	/** Opens a shop as the home list hands it over: only its id, name and open state. */
	private static GoodsListActivity open(int shopId) throws Exception {
		// Only the id, name and open flag are set; the address stays null until the activity
		// fetches the full shop, which the wait below depends on.
		Shop shop = new Shop();
		shop.shopId = shopId;
		shop.name = "shop " + shopId;
		shop.isOpen = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("shop", shop);
		GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
		waitFor(() -> activity.listAdapter.getCount() > 0 && activity.shop.address != null);
		return activity;
	}

	@Test
	public void opensOnTheFirstCategoryAndAnotherCategoryReloads() throws Exception {
		GoodsListActivity activity = open(1);
		// The title shows the current primary and secondary category joined by "/".
		assertEquals("饮料酒水/饮料", activity.titleView.getText().toString());
		assertEquals("可口可乐", activity.listAdapter.getGoods(0).title);

		// Tapping the title opens a popup window. Picking primary row 1 and then secondary row 0
		// selects the second category and makes the list reload.
		activity.titleView.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.list_primary)).performItemClick(null, 1, 1);
		((ListView) popup.findViewById(R.id.list_secondary)).performItemClick(null, 0, 0);
		waitFor(() -> "苏打饼干".equals(activity.listAdapter.getGoods(0).title));
		assertEquals("休闲零食/饼干", activity.titleView.getText().toString());
		// Changing category leaves the cart tied to shop 1.
		assertEquals(1, ShoppingCart.getInstance().getShopId());
	}

	@Test
	public void anEmptyCategoryStoreIsFetchedWhenThePopupOpens() throws Exception {
		GoodsListActivity activity = open(1);
		// With the category store cleared, opening the popup must fetch the categories again; more
		// than one primary row shows the fetch arrived.
		CategoryStore.getInstance().clearCategories(activity);
		activity.titleView.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView primary = (ListView) popup.findViewById(R.id.list_primary);
		waitFor(() -> primary.getAdapter().getCount() > 1);
	}

	@Test
	public void stepperAndDialogFillTheCartBadgeUpToTheCountLimit() throws Exception {
		GoodsListActivity activity = open(1);
		// row 0 is a coupon item sold at most 2 per order
		View add = activity.listAdapter.getView(0, null, activity.listView).findViewById(R.id.add_btn);
		// Three taps against a limit of 2: the count stops at 2, a refusal dialog appears, and the
		// badge reads 2.
		add.performClick();
		add.performClick();
		add.performClick();
		// Runs the posted work so the refusal dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShoppingCart.getInstance().getGoodsById(101).buyCount);
		TextView refusal = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals("每单限购2件", refusal.getText().toString());
		assertEquals("2", activity.cartBadge.getText().toString());

		// Row 1's select button opens the goods detail dialog instead of adding the item directly.
		activity.listAdapter.getView(1, null, activity.listView).findViewById(R.id.select_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CommonDialogFragment goodsDialog = (CommonDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog_goods_detail");
		// After this click the badge reads 3: two of item 101 plus one of item 102.
		goodsDialog.getView().findViewById(0x7f0600a5).performClick();
		assertEquals("3", activity.cartBadge.getText().toString());
		assertEquals(1, ShoppingCart.getInstance().getGoodsById(102).buyCount);
	}

	@Test
	public void shopInfoDialogShowsTheServersRatingsAndHours() throws Exception {
		GoodsListActivity activity = open(2);
		// Shop 2's info dialog is opened from the options menu; its rating, hours and address come
		// from the server.
		shadowOf(activity).clickMenuItem(R.id.menu_shop_info);
		shadowOf(Looper.getMainLooper()).idle();
		View info = activity.getSupportFragmentManager().findFragmentByTag("dialog_shop_info").getView();
		assertEquals(4f, ((RatingBar) info.findViewById(R.id.rb_service_rating)).getRating(), 0f);
		assertEquals("07:00——23:30", ((TextView) info.findViewById(R.id.tv_shop_business_time)).getText().toString());
		assertEquals("北京市东城区前门大街13号", ((TextView) info.findViewById(R.id.tv_shop_address)).getText().toString());
	}
}
