/*
 * Checks the exchange history screen in two cases. In the first, an exchange is placed directly
 * through the server API, and the history adapter, unwrapped from any header wrapper, must then
 * show it. In the second, a guest user with an expired session is saved locally, and the screen's
 * request must raise the re-login dialog, which leads to LoginActivity and clears the stored
 * session.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.call;
import static cn.m15.app.android.tshenbianlife.TestServer.dialog;
import static cn.m15.app.android.tshenbianlife.TestServer.login;
import static cn.m15.app.android.tshenbianlife.TestServer.press;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.OrderItem;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exchange history lists the user's exchanges; an expired session raises the re-login dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeHistoryActivityTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Test
    public void listsTheExchange() throws Exception {
        login("13800138000", "123456");
        // Places the exchange through the server API rather than the UI; a "return" of 0 means the
        // order was accepted.
        assertEquals(0, call("order_gift", "{\"address_id\":1,\"gift_id\":2,\"mark\":\"放门口\"}").getInt("return"));
        ExchangeHistoryActivity activity = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.exchange_history_list)).getRefreshableView();
        ListAdapter wrapped = list.getAdapter();
        // Once headers or footers are added, the ListView returns its adapter wrapped in a
        // HeaderViewListAdapter, so it is unwrapped before being cast.
        final OrderListAdapter adapter = (OrderListAdapter) (wrapped instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        // Rows arrive asynchronously; exactly one is expected for the single exchange.
        waitFor(() -> adapter.getCount() == 1);
        OrderItem item = (OrderItem) adapter.getItem(0);
        assertEquals("原味薯片", item.title);
        assertEquals(80, item.count);
        assertEquals("放门口", item.remark);
    }

    @Test
    public void expiredSessionRaisesTheReloginDialog() throws Exception {
        // The user is saved directly rather than logged in, so the session string is one the
        // server does not know.
        UserInfo user = new UserInfo();
        user.type = UserInfo.TYPE_GUEST;
        user.userId = 1;
        user.session = "expired";
        UserManager.getInstance().saveUserInfo(RuntimeEnvironment.getApplication(), user);
        final ExchangeHistoryActivity activity = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
        waitFor(() -> dialog(activity, "dialog_relogin") != null);
        press(dialog(activity, "dialog_relogin"), R.id.submit);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirming the dialog both opens LoginActivity and leaves the stored session empty.
        assertTrue(UserManager.getInstance().getUserInfo(activity).session.isEmpty());
    }
}
