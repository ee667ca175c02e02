/*
 * Logs in as a phone user, starts MainActivity and switches to the settings screen through the
 * side menu's setting button. Each test then works that screen against the TestServer. Logging out
 * through the confirm dialog must leave a new non-empty session and hide the logout and password
 * entries. Checking for updates must show the upgrade dialog, whose submit starts a chooser around
 * the download link. Rating with no activity to take the intent must show a toast.
 */
package unnamed;

import static cn.m15.app.android.tshenbianlife.TestServer.dialog;
import static cn.m15.app.android.tshenbianlife.TestServer.login;
import static cn.m15.app.android.tshenbianlife.TestServer.press;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.activity.MainActivity;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the menu of a logged-in phone user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The rule gives each test a running server for the login, logout and update calls.
     */
    @Rule
    public final TestServer.Running server = new TestServer.Running();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Logs in before MainActivity starts, so the settings screen is built for a logged-in user
        // and shows logout.
        login("13800138000", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The side menu is a fragment found by its tag; clicking its setting button switches the
        // main fragment.
        main.getSupportFragmentManager().findFragmentByTag("tshenbianlife_menu_behind_tag").getView()
                .findViewById(R.id.rb_setting).performClick();
        // The switch does not happen at once, so the test waits until the logout view exists.
        waitFor(() -> main.findViewById(R.id.logout) != null);
    }

    @Test
    public void logsOutToATemporarySession() throws Exception {
        View logout = main.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The confirm dialog is a fragment found by tag, and it appears only after the click is
        // handled.
        waitFor(() -> dialog(main, "dialog_confirm_logout") != null);
        press(dialog(main, "dialog_confirm_logout"), R.id.submit);
        // Polls until the stored user reads as a phone user again, then checks that the session
        // that replaced the logged-in one is not empty.
        waitFor(() -> UserManager.getInstance().getUserInfo(main).type == UserInfo.TYPE_PHONE);
        assertFalse(UserManager.getInstance().getUserInfo(main).session.isEmpty());
        // The same logout view reference is kept across the logout, so its visibility shows how
        // the screen was refreshed.
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.password).getVisibility());
    }

    @Test
    public void findsTheNewerVersionAndOffersTheUpgrade() throws Exception {
        main.findViewById(R.id.check_update).performClick();
        // The version check goes to the server, and its answer makes the upgrade dialog appear.
        waitFor(() -> dialog(main, "dialog_upgrade") != null);
        CommonDialogFragment upgrade = dialog(main, "dialog_upgrade");
        assertEquals(main.getString(R.string.upgrade_found_new_version),
                ((TextView) upgrade.getView().findViewById(R.id.dialog_title)).getText().toString());
        press(upgrade, R.id.submit);
        // The submit starts a chooser, and the actual download intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("http://service.example/download/tshenbianlife-2.10.0.apk",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void ratingWithoutAStoreShowsAToast() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, so the rating click takes its no-store path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.goodratebar).performClick();
        assertEquals("您没有安装应用商店哦~", ShadowToast.getTextOfLatestToast());
    }
}
