/*
 * Fills in ReportActivity's reason and detail for a placed order and submits them. It then checks
 * the screen's outcome, which is finishing with RESULT_OK and a toast, and the report fields
 * stored on the order.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.TestServer.column;
import static cn.m15.app.android.tshenbianlife.TestServer.placeOrder;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

	@Rule
	public final TestServer.Running server = new TestServer.Running();

	@Before
	public void setUp() throws Exception {
		TestServer.signIn(true);
	}

	@Test
	public void aReportIsSentAndMarksTheOrder() throws Exception {
		int id = placeOrder("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("order_id", id);
		// setup() runs create, start and resume, so the radio group and text field exist before
		// the test fills them.
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((RadioGroup) activity.findViewById(R.id.rg_report_reason)).check(R.id.rb_report_late);
		((EditText) activity.findViewById(R.id.et_report_detail)).setText("等了两个小时");
		activity.findViewById(R.id.btn_report_submit).performClick();

		// The screen finishes only after submitting, so this wait must come before reading the
		// result code and the toast.
		waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("举报已提交，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("1", column(id, "has_report"));
		// The chosen radio button is stored as its reason text "配送超时". The typed detail goes to
		// report_detail_reason.
		assertEquals("配送超时", column(id, "report_reason"));
		assertEquals("等了两个小时", server.api.getOrder(id).getString("report_detail_reason"));
	}
}
