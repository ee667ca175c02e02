/*
 * Covers gift exchange for two logged-in accounts. openGift opens the gift list through the side
 * menu, waits for the server's two groups, taps one child and returns the gift detail dialog. The
 * first account has enough points: it goes through ExchangeGiftActivity, and the test checks the
 * point balance both on the server and in the local user cache. The second account is short of
 * points: the submit button leaves the dialog open and starts nothing.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.call;
import static cn.m15.app.android.tshenbianlife.TestServer.dialog;
import static cn.m15.app.android.tshenbianlife.TestServer.login;
import static cn.m15.app.android.tshenbianlife.TestServer.press;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.OrderSubmitCache;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the menu's gift list: a user with enough points exchanges a gift, one with too few cannot. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftActivityTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /** Opens the gift list from the menu and taps the gift, returning its detail dialog. */
    private static CommonDialogFragment openGift(final MainActivity main, int group, int child) throws Exception {
        // The side menu is the fragment tagged "tshenbianlife_menu_behind_tag"; its exchange-gift
        // button replaces the main content with the gift list.
        main.getSupportFragmentManager().findFragmentByTag("tshenbianlife_menu_behind_tag").getView()
                .findViewById(R.id.rb_exchange_gift).performClick();
        waitFor(() -> main.findViewById(R.id.pull_pefresh_scroll) != null);
        final ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.pull_pefresh_scroll)).getRefreshableView();
        // The test data has two gift groups; waiting for both ensures the adapter is filled before
        // the positions below are computed.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // performItemClick takes a flat list position, so the group/child pair is packed and then
        // converted.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(new View(main), position, child);
        waitFor(() -> dialog(main, "dialog_gift_goods_detail") != null);
        return dialog(main, "dialog_gift_goods_detail");
    }

    @Test
    public void exchangesAGiftForPoints() throws Exception {
        login("13800138000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonDialogFragment gift = openGift(main, 1, 1);
        ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.pull_pefresh_scroll)).getRefreshableView();
        // Builds the child row straight from the adapter, so its subtitle can be read without it
        // being on screen.
        View row = list.getExpandableListAdapter().getChildView(1, 1, false, null, list);
        assertEquals("2kg 一瓶", ((TextView) row.findViewById(R.id.gift_subtitle_tv)).getText().toString());
        // The submit label shows the gift's cost, 300 points.
        assertEquals("用300积分兑换", ((Button) gift.getView().findViewById(R.id.submit)).getText().toString());
        press(gift, R.id.submit);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExchangeGiftActivity.class.getName(), next.getComponent().getClassName());

        final ExchangeGiftActivity exchange = Robolectric.buildActivity(ExchangeGiftActivity.class, next).setup().get();
        // A non-zero address id means the user's address has loaded; posting before that would
        // have no address to send.
        waitFor(() -> OrderSubmitCache.getInstance().getAddressId() != 0);
        exchange.findViewById(R.id.gift_post).performClick();
        waitFor(exchange::isFinishing);
        assertEquals(exchange.getString(R.string.exchange_succeed_prompt), ShadowToast.getTextOfLatestToast());
        // The account shows 500 points in the login test; 500 − 300 = 200, checked both on the
        // server's gift call and in the cached user info.
        assertEquals(200, call("get_gifts", "{}").getInt("score"));
        assertEquals(200, UserManager.getInstance().getUserInfo(exchange).score);
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        login("13900139000", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonDialogFragment gift = openGift(main, 0, 0);
        // This account's button shows the 30-point shortfall instead of an exchange offer.
        assertEquals("还差30积分", ((Button) gift.getView().findViewById(R.id.submit)).getText().toString());
        press(gift, R.id.submit);
        // Pressing the shortfall button starts no activity and leaves the dialog open; only the
        // close button dismisses it.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(dialog(main, "dialog_gift_goods_detail"));
        press(gift, R.id.btn_dialog_close);
        waitFor(() -> dialog(main, "dialog_gift_goods_detail") == null);
    }
}
