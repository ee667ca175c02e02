/*
 * Receives Baidu Frontia push callbacks. A successful bind sends the push user id to the server. A
 * message is parsed as JSON, and a type 3 message starts an order status check whose result
 * OrderStatusCallback handles. The static orderStatusListener is the hand-off point:
 * BaseActivity.onResume sets it, and OrderStatusCallback reads it. The tag, unbind and
 * notification-click callbacks do nothing.
 */
package cn.m15.app.android.tshenbianlife.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushRegistrationRequest;
import unnamed.CheckOrderStatus;
import unnamed.Logger;
import unnamed.OrderStatusListener;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	
	/**
	 * Holds the last listener set; null until the first setOrderStatusListener call, and each call
	 * replaces it.
	 */
	static OrderStatusListener orderStatusListener;
	public static void setOrderStatusListener(OrderStatusListener orderStatusListener) {
		PushMessageReceiver.orderStatusListener = orderStatusListener;
	}
	
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode
				+ " appid=" + appid
				+ " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Logger.debug(TAG, responseString);

		// Only a zero error code counts as a bound channel; the push user id is then sent with a
		// push registration request.
		if(errorCode == 0) { // bind succeed
			PushRegistrationRequest pushRegistration = new PushRegistrationRequest(context);
			pushRegistration.setParams(userId).execute();
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Logger.debug(TAG, "message>>>"+message +",customContentString >>>"+customContentString);
		// These defaults survive if parsing fails partway: a message with no custom_content throws
		// at getJSONObject, leaving type 0 so no action is taken.
		String description = "";
		int type = 0;
		int orderId = 0;
		int orderState = 0;
		try {
			JSONObject messageObject = new JSONObject(message);
			description = messageObject.optString("description");
			JSONObject customObject = messageObject.getJSONObject("custom_content");
			// 消息类型
			type = customObject.optInt("type");
			// optInt returns 0 for a missing key, so an absent order id or status arrives as 0.
			orderState = customObject.optInt("order_status");
			orderId = customObject.optInt("order_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty or missing description is replaced with a fixed prompt so the notification
		// always has text.
		if(TextUtils.isEmpty(description)) {
			description = "您的订单状态已经发生改变";
		}
		// Only type 3 triggers work; every other type, including the 0 left by a parse failure, is
		// ignored.
		switch (type) {
		case 3: // order status push
			// The order id goes both to the callback, for display and navigation, and to the
			// request as its parameter.
			new CheckOrderStatus(context, new OrderStatusCallback(
					this, context, orderId, orderState, description)).setParams(orderId).execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		
	}
}
