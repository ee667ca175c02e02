/*
 * Tests the push receiver against the in-process API server. Each status push updates the local
 * order row. With one of the app's screens on top, a dialog appears on that screen; with another
 * app on top, or no task at all, notification 1001 appears and opens PostSubmitOrderActivity for
 * the order. A push without custom content is dropped with no notification.
 */
package cn.m15.app.android.tshenbianlife.receiver;

import static cn.m15.app.android.tshenbianlife.TestServer.column;
import static cn.m15.app.android.tshenbianlife.TestServer.placeOrder;
import static cn.m15.app.android.tshenbianlife.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.m15.app.android.tshenbianlife.TestServer;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;
import cn.m15.app.android.tshenbianlife.ui.activity.ReportActivity;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

	/**
	 * Starts the API server and resets the app's singletons around each test.
	 */
	@Rule
	public final TestServer.Running server = new TestServer.Running();

	@Before
	public void setUp() throws Exception {
		// Signs in as the seeded member so the server accepts the order call.
		TestServer.signIn(true);
	}

	/**
	 * Makes top the running task's top activity, or sets no tasks when it is null. The server then
	 * changes the order's status, and its latest recorded push is fed to the receiver as a message
	 * intent.
	 */
	private void push(int orderId, int status, ComponentName top) {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(top == null ? Collections.emptyList() : Collections.singletonList(task));
		server.api.setOrderStatus(orderId, status);
		String message = server.api.pushes.get(server.api.pushes.size() - 1);
		new PushMessageReceiver().onReceive(context,
				new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra("message", message));
	}

	@Test
	public void aStatusPushRaisesTheDialogInFrontAndANotificationBehind() throws Exception {
		// Places an order without a voice note; the pushes below update its local row.
		final int id = placeOrder("");
		final ReportActivity front = Robolectric.buildActivity(ReportActivity.class).setup().get();
		// The app's own screen is on top, so status 1 should come as a dialog on that screen.
		push(id, 1, new ComponentName(front, ReportActivity.class));
		waitFor(() ->
				front.getSupportFragmentManager().findFragmentByTag("dialog_order_status_changed") != null);
		assertEquals("1", column(id, "status"));
		// After the push, the row holds the new status and a deliver phone.
		assertEquals("01065120001", column(id, "deliver_phone"));

		final NotificationManager nm = (NotificationManager) front.getSystemService(Context.NOTIFICATION_SERVICE);
		// With the launcher on top the app is behind, so status 2 comes as notification 1001 under
		// tag tshenbianlife, whose intent opens PostSubmitOrderActivity with this order_id.
		push(id, 2, new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
		waitFor(() -> shadowOf(nm).getNotification("tshenbianlife", 1001) != null);
		Notification n = shadowOf(nm).getNotification("tshenbianlife", 1001);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PostSubmitOrderActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("order_id", 0));
		assertEquals("2", column(id, "status"));

		// no task of the app's own at all: the notification still comes
		nm.cancelAll();
		// Cancelling the notifications first lets waitFor see the new one posted for status 3.
		push(id, 3, null);
		waitFor(() -> shadowOf(nm).getNotification("tshenbianlife", 1001) != null);
		assertEquals("3", column(id, "status"));
	}

	@Test
	public void aPushWithoutCustomContentIsDropped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new PushMessageReceiver().onReceive(context,
				new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra("message", "{\"description\":\"新活动\"}"));
		// Idles the main looper so any posted work runs before checking that no notification was
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
	}
}
