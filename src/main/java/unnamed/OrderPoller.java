/*
 * Keeps a single poller behind its static methods. startPolling cancels any current timer and
 * task, builds a fresh poller for the given order, and runs its PollTask at once and then every
 * 15000 ms. stopPolling cancels both and clears the instance.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class OrderPoller {

	private static OrderPoller instance = null;

	private OrderPoller(PostSubmitOrderActivity activity, int orderId) {
		this.timer = new Timer();
		this.pollTask = new PollTask(this, activity, orderId);
	}

	public static void stopPolling() {
		if (instance != null) {
			OrderPoller poller = instance;
			Logger.log("PollOrderStatus", "stop poll task");
			if(poller.pollTask != null) {
				// A cancelled Timer or TimerTask can't be scheduled again, which is why each start
				// builds a new poller.
				poller.pollTask.cancel();
				poller.pollTask = null;
			}

			if (poller.timer != null) {
				poller.timer.cancel();
				poller.timer = null;
			}
			instance = null;
		}
	}

	public static void startPolling(PostSubmitOrderActivity activity, int orderId) {
		// Stopping first clears instance, so getInstance builds a new poller for this activity and
		// order instead of returning the old one.
		stopPolling();
		OrderPoller poller = getInstance(activity, orderId);
		Logger.log("PollOrderStatus", "start poll task");
		poller.timer.schedule(poller.pollTask, 0, 15000);
	}

	private static synchronized OrderPoller getInstance(PostSubmitOrderActivity activity, int orderId) {
		if (instance == null) {
			instance = new OrderPoller(activity, orderId);
		}
		return instance;
	}

	private Timer timer = null;
	private TimerTask pollTask = null;
}
