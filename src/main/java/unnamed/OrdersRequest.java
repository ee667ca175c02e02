/*
 * Fetches the order list and syncs it into the local order table through OrdersSyncTask. Results
 * reach the caller through its Handler, not through callbacks. A finished sync posts message 0 and
 * an error posts message 1, each delayed by 10 ms. parseOrders turns the orders array into a list
 * of ids and an id-keyed map, which the sync task compares against stored rows.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrdersRequest extends ActivityRequest {

    /**
     * Must be non-null, since both the error path and OrdersSyncTask post to it.
     */
    Handler handler;
    
    public OrdersRequest(FragmentActivity context, Handler handler) {
        super(context);
        apiName = "get_orders";
        this.handler = handler;
    }

    /**
     * Fills orderIds in response order and orderMap keyed by order_id.
     */
    static void parseOrders(JSONObject json, ArrayList<Integer> orderIds, SparseArray<OrderInfo> orderMap) {
        JSONArray orders = json.optJSONArray("orders");
        if (orders != null) {
            final int count = orders.length();
            for (int i = 0; i < count; i++) {
                JSONObject orderInfo = orders.optJSONObject(i);
                int orderId = orderInfo.optInt("order_id");
                orderIds.add(orderId);
                OrderInfo order = new OrderInfo();
                order.orderId = orderId;
                order.created = orderInfo.optInt("created");
                order.status = orderInfo.optInt("status");
                // Missing prices read as NaN through optDouble, and missing ints read as 0.
                order.shippingFee = orderInfo.optDouble("shipping_fee");
                order.totalCount = orderInfo.optInt("total_count");
                order.totalPrice = orderInfo.optDouble("total_price");
                order.confirmEndTime = orderInfo.optInt("confirm_end_time");
                order.couponPrice = orderInfo.optDouble("coupon_price");
                // append with ids out of ascending order still lands in the map; a repeated id
                // replaces the earlier order in the map, while orderIds keeps both entries.
                orderMap.append(order.orderId, order);
            }
        }
    }

    @Override
    protected final void onError(ErrorInfo error) {
        // Message 1 is queued before the base error handling and any dialog it opens.
        handler.sendEmptyMessageDelayed(1, 10);
        super.onError(error);
    }
    @Override
    protected final Object parseResponse(JSONObject data) {
        new OrdersSyncTask(this, data).execute(new OrdersRequest[]{this});
        // Returns null since results reach the caller only through the handler once the task ends.
        return null;
    }
}
