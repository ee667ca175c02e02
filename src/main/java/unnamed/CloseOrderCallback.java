/*
 * Success callback of the ReceiveOrderRequest sent by OrderPendingFragment: stores status 4 for
 * the order, plus cancel fields when a cancel time is set, and notifies the fragment's listener.
 * The Integer result is handed to PostSubmitOrderActivity as its receipt score before the
 * notification.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.ui.activity.PostSubmitOrderActivity;

/**
 * 请求成功后更新数据库中的订单状态，并通知监听者
 */
final class CloseOrderCallback implements SuccessCallback {

    final OrderPendingFragment fragment;

    CloseOrderCallback(final OrderPendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // result must be an Integer or null; any other type throws ClassCastException here.
        Integer receiptScore = (Integer) result;
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Changes are made on a copy, so fragment.order keeps its old status; the listener learns
        // the new status 4 through the call below.
        final OrderInfo newOrder = fragment.order.copy();
        newOrder.status = 4;
        ContentResolver resolver = activity.getContentResolver();
        ContentValues cv = new ContentValues();
        // order_id is written with the same value the selection matches, so the row keeps its id.
        cv.put("order_id", newOrder.orderId);
        cv.put("status", newOrder.status);

        // Writes the cancel time only when it is positive.
        if (newOrder.cancelTime > 0) {
            cv.put("cancel_time", newOrder.cancelTime);
            cv.put("cancel_type", 0);
        }

        String[] selectionArgs = new String[] {
            String.valueOf(newOrder.orderId)
        };
        resolver.update(OrderContract.ORDER_URI, cv, "order_id= ?",
                selectionArgs);
        // Only PostSubmitOrderActivity receives the receipt score; other listeners get only the
        // status change.
        if (fragment.listener instanceof PostSubmitOrderActivity) {
            ((PostSubmitOrderActivity) fragment.listener).receiptScore = receiptScore;
        }
        // Called after receiptScore is assigned, so the listener can read it while handling the
        // change.
        fragment.listener.onOrderStatusChanged(fragment.order.orderId, newOrder.status, null);
    }
}
