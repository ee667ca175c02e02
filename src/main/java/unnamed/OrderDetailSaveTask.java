/*
 * Writes one order-detail response into the local order table on a background thread. Back on the
 * main thread it hides the progress dialog and calls the request's onSuccess. The response JSON
 * comes in through the constructor, and the array passed to execute is not read. The write is an
 * update keyed by order_id, so it changes an existing row and adds none. If the app context is
 * null nothing is written, but onSuccess still runs.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderDetailSaveTask extends AsyncTask<Object, Void, Object> {
    final OrderDetailRequest request;
    final JSONObject orderJson;

    OrderDetailSaveTask(OrderDetailRequest request, JSONObject data) {
        this.request = request;
        orderJson = data;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Context ctx=TshenbianLifeApp.getAppContext();
        if(ctx!=null){
            ContentResolver ctr=ctx.getContentResolver();
            JSONObject data = orderJson;
            // Server time is synced before any order field is read.
            UserManager.syncServerTime(data.optInt("current_time"));
            ContentValues values = new ContentValues();
            int orderId = data.optInt("order_id");
            values.put("nick", data.optString("nick"));
            values.put("address", data.optString("address"));
            values.put("mark", data.optString("mark"));
            values.put("sound_url", data.optString("sound_url"));
            values.put("phone", data.optString("phone"));
            // Missing numeric fields become 0 through optInt and NaN through optDouble, and those
            // values are written as they are.
            values.put("distance", data.optDouble("distance"));

            values.put("total_count", data.optInt("total_count"));
            values.put("total_price", data.optDouble("total_price"));
            values.put("coupon_price", data.optDouble("coupon_price"));
            values.put("shipping_fee", data.optDouble("shipping_fee"));

            values.put("status", data.optInt("status"));
            values.put("created", data.optInt("created"));
            values.put("confirm_end_time", data.optInt("confirm_end_time"));
            // is_detail is always set to 1 by this write; OrdersSyncTask's writes never set it.
            values.put("is_detail", 1);
            JSONArray items = data.optJSONArray("items");
            // Without an items array the key is left out of the update, so the column keeps its
            // stored value.
            if (items != null) {
                values.put("items", items.toString());
            }

            values.put("shop_id", data.optInt("shop_id"));
            values.put("shop_name", data.optString("shop_name"));
            values.put("shop_pic_url", data.optString("shop_pic_url"));
            values.put("shop_level", data.optInt("shop_level"));
            values.put("open_time", data.optDouble("open_time"));

            values.put("close_time", data.optDouble("close_time"));
            values.put("deliver_phone", data.optString("deliver_phone"));

            values.put("confirm_time", data.optInt("confirm_time"));
            values.put("deliver_time", data.optInt("deliver_time"));
            values.put("deliver_end_time", data.optInt("deliver_end_time"));

            values.put("received_time", data.optInt("received_time"));

            values.put("has_report", data.optInt("has_report"));
            values.put("report_reason", data.optString("report_reason"));
            values.put("report_detail_reason", data.optString("report_detail_reason"));

            values.put("cancel_type", data.optInt("cancel_type"));
            values.put("cancel_time", data.optInt("cancel_time"));
            values.put("cancel_reason", data.optString("cancel_reason"));
            values.put("cancel_reason_detail", data.optString("cancel_reason_detail"));

            values.put("faith_score", data.optInt("faith_score"));
            values.put("service_score", data.optInt("service_score"));
            values.put("ship_score", data.optInt("ship_score"));
            values.put("comment", data.optString("comment"));
            // For order_id 42 the update runs with selection "order_id= ?" and argument "42"; a
            // missing order_id becomes 0.
            String[] args = new String[]{String.valueOf(orderId)};
            ctr.update(OrderContract.ORDER_URI, values, "order_id= ?", args);
        }
        // The result is not read by onPostExecute.
        return true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // request.context must be a FragmentActivity, which is what the OrderDetailRequest
        // constructor takes.
        ProgressDialogFragment.hideProgress((FragmentActivity)request.context);
        request.onSuccess();
    }
}
