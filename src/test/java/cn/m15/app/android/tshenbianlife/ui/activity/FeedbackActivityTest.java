package cn.m15.app.android.tshenbianlife.ui.activity;

import static org.junit.Assert.assertEquals;
import static unnamed.AccountTestSupport.waitUntil;

import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;
import unnamed.AccountTestSupport;

/** The text typed on the feedback screen reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTheFeedback() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加夜间配送");
        activity.findViewById(R.id.feedback_send).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜间配送", server.feedbacks.get(0).getString("feedback"));
    }
}
