/*
 * Merges a fetched order list into the local order table on a background thread. It parses the
 * response into an id list and an id-keyed map, then queries the stored rows whose order_id is in
 * that list. For each stored row whose list fields differ it queues an update, and it removes
 * every matched id from the map. Each id still left in the map has no stored row and gets an
 * insert, and all queued operations run in one applyBatch call. Stored orders absent from the
 * response are left as they are, and message 0 goes to the handler even when the list is empty or
 * the context is null.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.util.ArrayList;

import org.json.JSONObject;

final class OrdersSyncTask extends AsyncTask<Object, Void, Object> {
    final JSONObject json;
    final OrdersRequest request;

    OrdersSyncTask(OrdersRequest request, JSONObject json) {
        this.request = request;
        this.json = json;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Server time is synced even when the list is empty.
        UserManager.syncServerTime(json.optInt("current_time"));
        ArrayList<Integer> orderIds = new ArrayList<Integer>();
        SparseArray<OrderInfo> orderMap = new SparseArray<OrderInfo>();
        OrdersRequest.parseOrders(json, orderIds, orderMap);
        
        // An empty or absent orders array skips the query and the batch, but the handler is still
        // notified.
        if (orderMap.size() != 0) {
            StringBuilder orderIdString = new StringBuilder();
            int index = 0;
            // Ids 5, 9 and 12 become "5, 9, 12"; they are ints from optInt, so the selection text
            // holds only digits, commas, spaces and minus signs.
            for (Integer orderId : orderIds) {
                if (index == 0) {
                    orderIdString.append(orderId);
                } else {
                    orderIdString.append(", ").append(orderId);
                    
                }
                index++;
            }
            String ids = orderIdString.toString();
            // The column order here fixes the cursor indexes 0 to 8 read below.
            final String[] PROJECTION = new String[] {
                    "order_id",
                    "created",
                    "status",
                    "shipping_fee",
                    "total_count",
                    "total_price",
                    "coupon_price",
                    "confirm_end_time",
                    "_id"
            };

            String selection = "order_id in ("+ids+")";

            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
             Context ctx=TshenbianLifeApp.getAppContext();
            if(ctx!=null){
                ContentResolver ctr=ctx.getContentResolver();
                // One ContentValues is reused for every row and cleared before each, so no change
                // carries over to the next row.
                ContentValues values = new ContentValues();
                Cursor cursor = ctr.query(OrderContract.ORDER_URI, PROJECTION, selection, null, null);
                if(cursor!=null){
                    while( cursor.moveToNext() ) {
                        int orderId = cursor.getInt(0);
                        // A stored row whose id is no longer in the map is skipped; if two stored
                        // rows share an order_id, only the first is compared, because the match
                        // removes the id.
                        OrderInfo order = orderMap.get(orderId);
                        if (order != null) {
                            values.clear();
                            int created = cursor.getInt(1);
                            int status = cursor.getInt(2);
                            double shippingFee = cursor.getDouble(3);
                            int totalCount = cursor.getInt(4);
                            double totalPrice = cursor.getDouble(5);
                            double couponPrice = cursor.getDouble(6);
                            int confirmEndTime = cursor.getInt(7);
                            int _id = cursor.getInt(8);
                            if (created != order.created) {
                                values.put("created", order.created);
                            }
                            if (status != order.status) {
                                values.put("status", order.status);
                            }
                            if (shippingFee != order.shippingFee) {
                                values.put("shipping_fee", order.shippingFee);
                            }
                            if (totalCount != order.totalCount) {
                                values.put("total_count", order.totalCount);
                            }
                            // Total price counts as changed only when it differs by more than
                            // 0.01, so 10.00 against 10.005 is not rewritten; the other doubles
                            // are compared exactly.
                            if (Math.abs(totalPrice- order.totalPrice) > 0.01) {
                                values.put("total_price", order.totalPrice);
                            }
                            if (couponPrice != order.couponPrice) {
                                values.put("coupon_price", Double.valueOf(order.couponPrice));
                            }
                            if (confirmEndTime != order.confirmEndTime) {
                                values.put("confirm_end_time", order.confirmEndTime);
                            }
                            // A row with no changed field gets no operation.
                            if( values.size() > 0 ) {
                                // The update targets the row by its _id, not by order_id.
                                operations.add(ContentProviderOperation.newUpdate( ContentUris.withAppendedId(OrderContract.ORDER_URI, _id)).withValues(values).build());
                            }
                            // Removing the matched id leaves only ids without a stored row for the
                            // insert loop.
                            orderMap.remove(orderId);
                        }

                    }
                    cursor.close();
                }
                try{
                    // Inserted rows carry only the list fields; OrderDetailSaveTask's update can
                    // later fill in the rest.
                    for (int i = 0, size = orderMap.size(); i < size; i++) {
                        OrderInfo order = orderMap.valueAt(i);
                            operations.add(ContentProviderOperation.newInsert(OrderContract.ORDER_URI)
                                .withValue("order_id", order.orderId)
                                    .withValue("created", order.created)
                                    .withValue("status", order.status)
                                    .withValue("shipping_fee", order.shippingFee)
                                    .withValue("total_count", order.totalCount)
                                    .withValue("total_price", order.totalPrice)
                                    .withValue("coupon_price", Double.valueOf(order.couponPrice))
                                    .withValue("confirm_end_time", order.confirmEndTime)
                                    .build());
                    }

                    // All updates and inserts go in one batch; any exception is printed and
                    // dropped, so a failed batch still ends with message 0.
                    ctr.applyBatch("cn.m15.provider.Life", operations);
                }catch (Exception e){e.printStackTrace();}
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object aVoid) {
        super.onPostExecute(aVoid);
        // Message 0 tells the handler the sync has ended; it is sent 10 ms later.
        request.handler.sendEmptyMessageDelayed(0, 10);
    }
}
