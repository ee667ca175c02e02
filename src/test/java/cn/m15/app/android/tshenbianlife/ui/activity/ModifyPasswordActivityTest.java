/*
 * Logs in the second account, changes its password through ModifyPasswordActivity, and checks that
 * a login with the new password gives user id 2.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.login;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A phone user changes the password and logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Test
    public void changesThePassword() throws Exception {
        // The old password typed below must match this login, or the change is refused.
        login("13900139000", "654321");
        final ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("654321");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("newpass");
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText("newpass");
        // Waits for the screen to finish, then checks the toast; the new password is proven by a
        // fresh login.
        activity.findViewById(R.id.btn_submit_password).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        // User id 2 is the same account as before the change.
        login("13900139000", "newpass");
        assertEquals(2, UserManager.getInstance().getUserId(activity));
    }
}
