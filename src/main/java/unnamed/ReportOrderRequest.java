/*
 * Sends a report with report_type 0 and the order id and reason fields of the ReportForm set as
 * params. The reply's current_status is combined with the form's order id and reasons into an
 * OrderInfo for the callback.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportOrderRequest extends DialogRequest {

	public ReportOrderRequest(FragmentActivity context, SuccessCallback callback) {
		super(context, null, callback);
	}

	@Override
	protected void addParams(JSONObject params) throws JSONException {
		super.addParams(params);
		params.put("order_id", ((ReportForm) this.params).orderId);
		params.put("report_type", 0);
		params.put("reason", ((ReportForm) this.params).reason);
		params.put("reason_detail", ((ReportForm) this.params).reasonDetail);
		// apiName gets its value only when addParams runs, not in the constructor.
		apiName = "report";
	}

	@Override
	protected Object parseResponse(JSONObject result) {
		super.parseResponse(result);
		OrderInfo parsedOrder = new OrderInfo();
		parsedOrder.status = result.optInt("current_status");
		parsedOrder.orderId = ((ReportForm) params).orderId;
		parsedOrder.reportReason = ((ReportForm) params).reason;
		parsedOrder.reportDetailReason = ((ReportForm) params).reasonDetail;

		return parsedOrder;
	}
}
