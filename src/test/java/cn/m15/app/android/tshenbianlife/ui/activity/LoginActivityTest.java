/*
 * Tests LoginActivity against the server rule: phone registration, login with the right password
 * (and with the screen already destroyed), a wrong password, SMS password retrieval and Weibo
 * sign-in. Each test begins logged out through setUp. The user() helper reads the stored user
 * through UserManager each time, so assertions see what the app saved. Retrieval feeds the
 * password from the server's recorded SMS into a direct login.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.dialog;
import static cn.m15.app.android.tshenbianlife.TestServer.login;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.UserInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.CommonDialogFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Register, log in (right and wrong password), retrieve the password and sign in with Weibo. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    /**
     * Logging out first gives every test an empty session.
     */
    @Before
    public void setUp() throws Exception {
        UserManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * The "isReg" extra chooses between the registration form (true) and the login form (false).
     */
    private static LoginActivity open(boolean register) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isReg", register)).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the user afresh on every call, so each assertion sees the latest saved state.
     */
    private static UserInfo user() {
        return UserManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registersANewPhoneAccount() throws Exception {
        final LoginActivity activity = open(true);
        type(activity, R.id.et_register_phone, "13700137000");
        type(activity, R.id.et_register_password, "abcd");
        type(activity, R.id.et_register_confirm, "abcd");
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);
        // After registration the stored user has TYPE_GUEST, the phone number and a non-empty
        // session.
        assertEquals(UserInfo.TYPE_GUEST, user().type);
        assertEquals("13700137000", user().phone);
        assertFalse(user().session.isEmpty());
    }

    @Test
    public void aLoginAnsweredAfterTheScreenIsGoneIsStillSaved() throws Exception {
        // The login request is sent and the screen is then destroyed before the reply. The poll
        // shows that the reply is still saved with no activity left to receive it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isReg", false)).setup();
        type(screen.get(), R.id.username, "13800138000");
        type(screen.get(), R.id.password, "123456");
        screen.get().findViewById(R.id.loginByPhone).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> user().type == UserInfo.TYPE_GUEST);
    }

    @Test
    public void logsInAndTheMenuShowsNameAndPoints() throws Exception {
        final LoginActivity activity = open(false);
        type(activity, R.id.username, "13800138000");
        type(activity, R.id.password, "123456");
        activity.findViewById(R.id.loginByPhone).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());

        // A new MainActivity's side menu must show the phone number as the user name and the 500
        // points.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View menu = main.getSupportFragmentManager().findFragmentByTag("tshenbianlife_menu_behind_tag").getView();
        assertEquals("13800138000", ((TextView) menu.findViewById(R.id.tv_menu_username)).getText().toString());
        assertTrue(((TextView) menu.findViewById(R.id.tv_user_integral)).getText().toString().contains("500"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = open(false);
        type(activity, R.id.username, "13800138000");
        type(activity, R.id.password, "000000");
        activity.findViewById(R.id.loginByPhone).performClick();
        // The toast text is the server's error message. The screen stays open and no session is
        // stored.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(user().session.isEmpty());
    }

    @Test
    public void retrievesThePasswordBySms() throws Exception {
        final LoginActivity activity = open(false);
        type(activity, R.id.username, "13900139000");
        // Asking for a password reset sends the SMS; the dialog confirms it was sent.
        activity.findViewById(R.id.forget_password).performClick();
        waitFor(() -> dialog(activity, "dialog_retrieve_password") != null);
        CommonDialogFragment shown = dialog(activity, "dialog_retrieve_password");
        assertEquals(activity.getString(R.string.retrieve_password_sent),
                ((TextView) shown.getView().findViewById(R.id.dialog_message)).getText().toString());
        String sms = server.api.sms.get(0);
        // The regex keeps only the digits after the fixed phrase in the recorded SMS, and logging
        // in with them must yield user id 2.
        login("13900139000", sms.replaceAll(".*新密码是(\\d+).*", "$1"));
        assertEquals(2, user().userId);
    }

    @Test
    public void signsInWithWeibo() throws Exception {
        final LoginActivity activity = open(false);
        activity.findViewById(R.id.loginbySina).performClick();
        waitFor(activity::isFinishing);
        // A Weibo sign-in stores TYPE_LOGGED_OUT yet still has a session and a user name.
        assertEquals(UserInfo.TYPE_LOGGED_OUT, user().type);
        assertFalse(user().session.isEmpty());
        assertNotNull(user().userName);
        assertFalse(user().userName.isEmpty());

        // read back from the saved file, as after a restart: the Weibo account is still there
        java.lang.reflect.Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the singleton's private static field means the next user() call goes through a
        // new UserManager, so the single oauth entry must come from saved data.
        instance.set(null, null);
        assertEquals(1, user().oauthList.size());
    }
}
