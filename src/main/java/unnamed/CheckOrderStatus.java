/*
 * Refreshes one locally stored order from the server's reply and passes the server's current_time
 * to UserManager.syncServerTime. addParams sends the order id held in params. parseResponse reads
 * the same id back, loads the local OrderInfo and works out the effective status. The local row is
 * rewritten only when that status differs from the stored one. The status is returned as the
 * result.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.database.OrderDao;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该接口用于查询订单状态，并同步时间
 */
public final class CheckOrderStatus extends ApiRequest {

    private boolean expired = true;

    /**
     * Only a success callback is passed on; the error callback is null.
     */
    public CheckOrderStatus(Context context, SuccessCallback callback) {
        super(context, callback, null);
        
        apiName = "check_order_status";
        tag = apiName;
        
        Logger.log(apiName, "mExpired = " + expired);
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("order_id", this.params);
    }

    @Override
    protected final Object parseResponse(final JSONObject json) {
        // params must be the Integer order id that addParams sent as order_id; any other type
        // fails this cast.
        int orderId = (Integer) params;
        Context context = TshenbianLifeApp.getAppContext();
        // Without an application context the database can't be reached, so -1 is returned and
        // nothing is written.
        if (context == null) {
            return -1;
        }
        ContentResolver cr = context.getContentResolver();
        OrderInfo order = OrderDao.getOrder(cr, orderId);
        ContentValues values = new ContentValues();

        // The confirm end time is read from the local record's confirmEndTime field, not from the
        // response.
        int confirmEndTime = order.confirmEndTime;

        // optInt gives 0 when a key is missing, so an absent current_time or status reads as 0.
        int currentTime = json.optInt("current_time");
        // 同步服务器时间
        UserManager.syncServerTime(currentTime);

        int status = json.optInt("status");

        Logger.log(apiName, "Local status = " + order.status + ", status = "
                + status);

        // Example: status 0, confirmEndTime 1000 and currentTime 1200 give 98. With confirmEndTime
        // 0 the status stays 0 whatever the time.
        if (status == 0 && confirmEndTime > 0 && currentTime >= confirmEndTime) {

            // 订单状态为0（无状态）但是已经过了确认结束时间
            status = 98; // --> 订单返回状态时过期
        }

        Logger.log(apiName, "Local shop name = " + order.shopName);

        // The row is written only when the status differs from the local status, so an
        // unchanged status skips every field update.
        if (!(order.status == status)) {
            values.put("status", status);
            values.put("confirm_time",
                    json.optInt("confirm_time"));
            values.put("deliver_time",
                    json.optInt("deliver_time"));
            values.put("deliver_end_time",
                    json.optInt("deliver_end_time"));
            values.put("deliver_phone",
                    json.optString("deliver_phone"));
            // 存入确认时间
            values.put("confirm_end_time", confirmEndTime);

            // 订单取消的附加原因
            int cancelTime = json.optInt("cancel_time");
            // Cancel fields are written only when the response carries a positive cancel_time;
            // otherwise the stored cancel columns keep their values.
            if (cancelTime > 0) {

                values.put("cancel_type", json
                        .optInt("cancel_type"));
                values.put("cancel_time", cancelTime);
                values.put("cancel_reason", json
                        .optString("cancel_reason"));
                values.put("cancel_reason_detail", json
                        .optString("cancel_reason_detail"));
            }
            // Every row with this order_id is updated through the content resolver.
            String[] args = { String.valueOf(orderId) };
            cr.update(OrderContract.ORDER_URI, values,
                    "order_id= ?", args);

            Logger.log(apiName, ">>>>status=" + status);
        }
        // The possibly adjusted status is returned as a boxed Integer, even when nothing was
        // written.
        return status;
    }

}
