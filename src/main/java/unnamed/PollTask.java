/*
 * Runs on the poller's timer thread and, on each tick, sends a new order status request for the
 * stored order id, passing the activity as both constructor arguments.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

import java.util.TimerTask;

final class PollTask extends TimerTask {
    final OrderPoller poller;
    final PostSubmitOrderActivity activity;
    final int orderId;

    PollTask(OrderPoller poller, PostSubmitOrderActivity activity, int orderId) {
        this.poller = poller;
        this.activity = activity;
        this.orderId = orderId;
    }

	@Override
	public final void run() {
        CheckOrderStatus statusRequest = new CheckOrderStatus(activity, activity);
        statusRequest.setParams(orderId);
        statusRequest.execute();
	}
}
