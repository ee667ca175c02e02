// Stand-in for Baidu Frontia's FrontiaPushMessageReceiver, which is not served here (see stubs/).
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Frontia's push message receiver. onReceive dispatches the broadcasts that a run
 * or a test sends:
 * <ul>
 * <li>{@link #ACTION_MESSAGE} with extras "message" and "custom" (Strings) to onMessage;</li>
 * <li>{@link #ACTION_RECEIVE} with extra "method": "bind" (int "errorCode", "appid", "userId",
 * "channelId", "requestId") to onBind, "unbind" (errorCode, requestId) to onUnbind, "set_tags" /
 * "del_tags" (errorCode, string lists "successTags" and "failTags", requestId) to onSetTags /
 * onDelTags, "list_tags" (errorCode, string list "tags", requestId) to onListTags;</li>
 * <li>{@link #ACTION_NOTIFICATION_CLICK} with extras "title", "description", "custom" to
 * onNotificationClicked.</li>
 * </ul>
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom"));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom"));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("errorCode", 0);
			String requestId = intent.getStringExtra("requestId");
			if ("bind".equals(method)) {
				onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("userId"),
						intent.getStringExtra("channelId"), requestId);
			} else if ("unbind".equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if ("set_tags".equals(method)) {
				onSetTags(context, errorCode, list(intent, "successTags"), list(intent, "failTags"), requestId);
			} else if ("del_tags".equals(method)) {
				onDelTags(context, errorCode, list(intent, "successTags"), list(intent, "failTags"), requestId);
			} else if ("list_tags".equals(method)) {
				onListTags(context, errorCode, list(intent, "tags"), requestId);
			}
		}
	}

	private static List<String> list(Intent intent, String name) {
		ArrayList<String> values = intent.getStringArrayListExtra(name);
		return values == null ? new ArrayList<String>() : values;
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
