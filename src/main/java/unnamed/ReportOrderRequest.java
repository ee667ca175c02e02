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
	protected void fillParams(JSONObject params) throws JSONException {
		super.fillParams(params);
		params.put("order_id", ((ReportForm) data).orderId);
		params.put("report_type", 0);
		params.put("reason", ((ReportForm) data).reason);
		params.put("reason_detail", ((ReportForm) data).reasonDetail);
		action = "report";
	}

	@Override
	protected Object parseResponse(JSONObject result) {
		super.parseResponse(result);
		OrderInfo parsedOrder = new OrderInfo();
		parsedOrder.deliveryType = result.optInt("current_status");
		parsedOrder.orderId = ((ReportForm) data).orderId;
		parsedOrder.invoiceTitle = ((ReportForm) data).reason;
		parsedOrder.couponCode = ((ReportForm) data).reasonDetail;

		return parsedOrder;
	}
}
