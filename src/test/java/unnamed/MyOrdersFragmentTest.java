package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.OrdersFixture;
import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersFragmentTest {

	private OrdersFixture fx;

	@Before
	public void setUp() throws Exception {
		fx = new OrdersFixture();
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	@Test
	public void listsTheOrdersGroupedByState() throws Exception {
		int underway = fx.placeOrder("");
		int done = fx.placeOrder("");
		int cancelled = fx.placeOrder("");
		for (int s = 1; s <= 3; s++) {
			fx.server.setOrderStatus(done, s);
		}
		fx.call(fx.session, "receive_order", new JSONObject().put("order_id", done));
		fx.call(fx.session, "evaluate_order", new JSONObject().put("order_id", done).put("faith_score", 5)
				.put("service_score", 5).put("ship_score", 5));
		fx.call(fx.session, "cancel_order", new JSONObject().put("order_id", cancelled));

		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final MyOrdersFragment fragment = new MyOrdersFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		OrdersFixture.waitFor("the orders", () -> fragment.adapter.getGroupCount() == 3);

		assertEquals("进行中的订单（1）", title(fragment, 0));
		assertEquals("已完成的订单（1）", title(fragment, 1));
		assertEquals("已取消的订单（1）", title(fragment, 2));
		assertEquals(underway, fragment.adapter.getOrderItem(0, 0).orderId);
		assertEquals(12.0, fragment.adapter.getOrderItem(1, 0).totalPrice, 0.001);

		assertTrue(fragment.listView.performItemClick(null, 3, 0)); // group 1's child
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubmitOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(done, open.getIntExtra("order_id", 0));
		assertEquals(5, open.getIntExtra("status", -1));
	}

	private static String title(MyOrdersFragment fragment, int group) {
		return ((TextView) fragment.adapter.getGroupView(group, true, null, fragment.listView)).getText().toString();
	}
}
