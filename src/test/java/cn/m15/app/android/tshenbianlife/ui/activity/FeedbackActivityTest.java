/*
 * Types text into FeedbackActivity and sends it. The screen must finish with the sent toast, and
 * the server must record the text as the first feedback.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The text typed on the feedback screen reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final TestServer.Running server = new TestServer.Running();

    @Test
    public void sendsTheFeedback() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加夜间配送");
        // Sending runs asynchronously; the test waits until the activity finishes before checking
        // the toast and the server.
        activity.findViewById(R.id.feedback_send).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        // server.api.feedbacks keeps the bodies in arrival order, so index 0 is this test's
        // message.
        assertEquals("希望增加夜间配送", server.api.feedbacks.get(0).getString("feedback"));
    }
}
