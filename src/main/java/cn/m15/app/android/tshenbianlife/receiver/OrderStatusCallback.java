/*
 * Handles the success result of an order status check started by a push message. It decides from
 * the frontmost task's top activity whether one of this app's screens is in front. If one is, it
 * passes the change to the listener kept in PushMessageReceiver's static field. If not, it posts a
 * system notification that opens the order page, then tells the listener with no description. The
 * listener is whichever activity last registered itself, so it is null until one has.
 */
package cn.m15.app.android.tshenbianlife.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.ui.activity.BaseActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import unnamed.Logger;
import unnamed.SuccessCallback;

final class OrderStatusCallback implements SuccessCallback {
	/**
	 * Order id, status and description come from the push message and are fixed for this one
	 * callback.
	 */
	final int orderId;
	final int orderStatus;
	final String description;
	final Context context;
	final PushMessageReceiver receiver;
	
	OrderStatusCallback(PushMessageReceiver receiver, Context context, int orderId, int orderStatus, String description) {
		this.receiver = receiver;
		this.context = context;
		this.orderId = orderId;
		this.orderStatus = orderStatus;
		this.description = description;
	}

	@Override
	public final void onSuccess(Object response) {
		ActivityManager manager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		// Reads the top activity of the frontmost task; with no task of this app's, none is in front.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		String currentTask = tasks.isEmpty() ? null : tasks.get(0).topActivity
				.getClassName();
		Logger.debug(PushMessageReceiver.TAG, "currentTask>>>" + currentTask);
		// An activity class name such as
		// "cn.m15.app.android.tshenbianlife.ui.activity.MainActivity" starts with BaseActivity's
		// package, so it counts as in front; another app's activity or no task falls through to
		// the notification.
		if (currentTask != null && currentTask.startsWith(BaseActivity.class.getPackage()
				.getName())) {
			// The order page on top gets a null description, while other screens get the message
			// text.
			if (!currentTask.equals(PostSubmitOrderActivity.class.getName())) {
				if (PushMessageReceiver.orderStatusListener != null) {
					PushMessageReceiver.orderStatusListener.onOrderStatusChanged(orderId,
							orderStatus, description);
				}
			} else {
				if (PushMessageReceiver.orderStatusListener != null) {
					PushMessageReceiver.orderStatusListener.onOrderStatusChanged(orderId,
							orderStatus, null);
				}
			}
		} else {
			Logger.debug("onMessage", "onMessage:>>>show notify");
			NotificationManager nm = (NotificationManager) context
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent();
			intent.setClass(context, PostSubmitOrderActivity.class);
			intent.putExtra("order_id", orderId);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
			// notification replaces the order_id extra of the older one.
			PendingIntent contentIntent = PendingIntent
					.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(description).setContentIntent(contentIntent)
					.setAutoCancel(true).getNotification();
			// DEFAULT_ALL applies the system default sound, vibration and lights.
			notification.defaults = Notification.DEFAULT_ALL;
			// A fixed tag and id 1001 make each new order notification replace the previous one
			// rather than stack.
			nm.notify("tshenbianlife", 1001, notification);
			if (PushMessageReceiver.orderStatusListener != null) {
				PushMessageReceiver.orderStatusListener.onOrderStatusChanged(orderId,
						orderStatus, null);
			}
		}
	}
}
