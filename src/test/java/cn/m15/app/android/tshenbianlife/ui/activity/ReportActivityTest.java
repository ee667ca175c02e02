package cn.m15.app.android.tshenbianlife.ui.activity;

import static cn.m15.app.android.tshenbianlife.OrdersFixture.column;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.m15.app.android.tshenbianlife.OrdersFixture;
import cn.m15.app.android.tshenbianlife.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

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
	public void aReportIsSentAndMarksTheOrder() throws Exception {
		int id = fx.placeOrder("");
		Intent intent = new Intent(OrdersFixture.context(), ReportActivity.class).putExtra("order_id", id);
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((RadioGroup) activity.findViewById(R.id.rg_report_reason)).check(R.id.rb_report_late);
		((EditText) activity.findViewById(R.id.et_report_detail)).setText("等了两个小时");
		activity.findViewById(R.id.btn_report_submit).performClick();

		OrdersFixture.waitFor("the report", () -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("举报已提交，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals("1", column(id, "has_report"));
		assertEquals("配送超时", column(id, "report_reason"));
		assertEquals("等了两个小时", fx.server.getOrder(id).getString("report_detail_reason"));
	}
}
