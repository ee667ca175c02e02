/*
 * Reads and clears order rows through the order content URI rather than opening the database
 * directly. getOrder fetches only the status, confirm end time and shop name of one order by
 * order_id. deleteAll removes every row, as UserManager.logout does.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.content.ContentResolver;
import android.database.Cursor;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

public final class OrderDao {

    public final static OrderInfo getOrder(final ContentResolver cr, int orderId) {
        String selection = "order_id= ?";
        String[] selectionArgs = new String[] { String.valueOf(orderId) };
        // The cursor indexes 0, 1 and 2 below follow this projection order, so reordering or
        // adding columns here means changing those indexes too.
        String[] projection = new String[] { "status", "confirm_end_time", "shop_name" };
        Cursor cursor = cr.query(OrderContract.ORDER_URI, projection, selection, selectionArgs, null);
        // A new OrderInfo is returned even when the cursor is null or has no row, so callers get
        // default field values instead of null.
        OrderInfo order = new OrderInfo();
        if (cursor != null) {
            try {
                // Only the first matching row is read; any further rows with the same order_id are
                // ignored.
                if (cursor.moveToFirst()) {
                    order.status = cursor.getInt(0); // status
                    order.confirmEndTime = cursor.getInt(1); // confirm_end_time
                    order.shopName = cursor.getString(2);
                }
            } finally {
                // Closed in finally so the cursor is released even if a getter throws.
                cursor.close();
            }
        }
        return order;
    }

    public final static void deleteAll(ContentResolver cr) {
        cr.delete(OrderContract.ORDER_URI, null, null);
    }
}
