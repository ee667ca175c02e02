/*
 * After a successful cancel request, stops order polling, gives the fragment's order status 100,
 * writes that status to the matching order row and tells the fragment's OrderStatusListener. It is
 * the success callback of the CancelOrderTask that OrderCancelFragment starts.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.database.OrderContract;

/**
 * 订单取消后更新数据库，并通知监听者
 */
final class CancelOrderCallback implements SuccessCallback {

    final OrderCancelFragment fragment;

    CancelOrderCallback(final OrderCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // Polling stops before the activity check, so it stops even when the fragment is no longer
        // attached.
        OrderPoller.stopPolling();
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The fragment's own orderToCancel is changed directly, so it shows the new status even if the
        // database update is skipped.
        fragment.orderToCancel.status = 100;
        ContentResolver resolver = activity.getContentResolver();
        int orderId = fragment.orderToCancel.orderId;
        int status = fragment.orderToCancel.status;
        ContentValues values = new ContentValues();
        values.put("status", status);
        String[] selectionArgs = new String[] {
            String.valueOf(orderId)
        };
        // Rows are matched by order_id, with the id bound as a string argument; the count of
        // updated rows is not checked.
        resolver.update(OrderContract.ORDER_URI, values, "order_id= ?", selectionArgs);
        // The filename argument is null here.
        fragment.listener.onOrderStatusChanged(fragment.orderToCancel.orderId,
                fragment.orderToCancel.status, null);
    }

}
