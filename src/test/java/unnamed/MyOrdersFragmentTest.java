/*
 * Places three orders on the TestServer as a signed-in user and moves each one to a different
 * state through API calls. It then attaches MyOrdersFragment to a BaseActivity and waits for its
 * expandable adapter to fill. The test checks the three group titles with their counts, the order
 * in each group, and the activity a child click starts. The server comes from the rule field, and
 * the sign-in runs before each test.
 */
package unnamed;

import static cn.m15.app.android.tshenbianlife.TestServer.call;
import static cn.m15.app.android.tshenbianlife.TestServer.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersFragmentTest {

	/**
	 * The rule gives each test a running server; server.api also sets order states directly,
	 * without an API call.
	 */
	@Rule
	public final TestServer.Running server = new TestServer.Running();

	@Before
	public void setUp() throws Exception {
		TestServer.signIn(true);
	}

	@Test
	public void listsTheOrdersGroupedByState() throws Exception {
		int underway = placeOrder("");
		int done = placeOrder("");
		int cancelled = placeOrder("");
		// Moves the done order through statuses 1, 2 and 3 in turn, one step at a time, before it
		// is received and evaluated.
		for (int s = 1; s <= 3; s++) {
			server.api.setOrderStatus(done, s);
		}
		call("receive_order", new JSONObject().put("order_id", done));
		call("evaluate_order", new JSONObject().put("order_id", done).put("faith_score", 5)
				.put("service_score", 5).put("ship_score", 5));
		// The first order is left as placed, so it is the one that lands in group 0.
		call("cancel_order", new JSONObject().put("order_id", cancelled));

		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final MyOrdersFragment fragment = new MyOrdersFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// The fragment loads the orders asynchronously, so the test polls until all three groups
		// exist.
		TestServer.waitFor(() -> fragment.adapter.getGroupCount() == 3);

		assertEquals("进行中的订单（1）", title(fragment, 0));
		assertEquals("已完成的订单（1）", title(fragment, 1));
		assertEquals("已取消的订单（1）", title(fragment, 2));
		assertEquals(underway, fragment.adapter.getOrderItem(0, 0).orderId);
		assertEquals(12.0, fragment.adapter.getOrderItem(1, 0).totalPrice, 0.001);

		// Flat positions count group headers and children together: 0 is group 0's header, 1 its
		// child, 2 group 1's header and 3 its child.
		assertTrue(fragment.listView.performItemClick(null, 3, 0)); // group 1's child
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(PostSubmitOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(done, open.getIntExtra("order_id", 0));
		// After receiving and evaluating, the order's status passed in the intent is 5.
		assertEquals(5, open.getIntExtra("status", -1));
	}

	/**
	 * Renders the group header with a null convertView and reads its text.
	 */
	private static String title(MyOrdersFragment fragment, int group) {
		return ((TextView) fragment.adapter.getGroupView(group, true, null, fragment.listView)).getText().toString();
	}
}
