/*
 * Content provider for the authority cn.m15.provider.Life. It exposes three SQLite tables (orders,
 * address and cache), each as a collection URI and as a single-row URI ending in a numeric _id.
 * The static UriMatcher turns a URI into codes 1 to 6: odd codes mean a whole table and even codes
 * mean one row. Every operation switches on that code to pick its table, and unknown URIs throw
 * IllegalArgumentException. Queries go through SQLiteQueryBuilder with a per-table projection map
 * and a default sort order, and the returned cursor watches the request URI. Inserts, updates and
 * deletes call notifyChange so those cursors learn of changes.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.Logger;

public class LifeProvider extends ContentProvider {

    /**
     * Created once in onCreate and shared by every query, insert, update and delete.
     */
    private DatabaseHelper dbHelper;

    private static final UriMatcher URI_MATCHER;
    private static HashMap orderProjectionMap;
    private static HashMap addressProjectionMap;
    private static HashMap cacheProjectionMap;

    static {
        // NO_MATCH is -1, returned for any URI not added below, which lands in each switch's
        // default branch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("cn.m15.provider.Life", "order", 1);
        // The # wildcard matches only digits, so order/12 gives code 2, while order/abc matches
        // nothing.
        URI_MATCHER.addURI("cn.m15.provider.Life", "order/#", 2);
        URI_MATCHER.addURI("cn.m15.provider.Life", "address", 3);
        URI_MATCHER.addURI("cn.m15.provider.Life", "address/#", 4);
        URI_MATCHER.addURI("cn.m15.provider.Life", "cache", 5);
        URI_MATCHER.addURI("cn.m15.provider.Life", "cache/#", 6);

        // Each allowed column maps to itself. With a projection map set, SQLiteQueryBuilder
        // rejects any requested column that is not a key here, and a null projection selects every
        // value in the map.
        orderProjectionMap = new HashMap();
        orderProjectionMap.put("_id", "_id");
        orderProjectionMap.put("order_id", "order_id");
        orderProjectionMap.put("nick", "nick");
        orderProjectionMap.put("phone", "phone");
        orderProjectionMap.put("address", "address");
        orderProjectionMap.put("mark", "mark");
        orderProjectionMap.put("sound_url", "sound_url");
        orderProjectionMap.put("total_count", "total_count");
        orderProjectionMap.put("total_price", "total_price");
        orderProjectionMap.put("status", "status");
        orderProjectionMap.put("coupon_price", "coupon_price");
        orderProjectionMap.put("shipping_fee", "shipping_fee");
        orderProjectionMap.put("confirm_end_time", "confirm_end_time");
        orderProjectionMap.put("faith_score", "faith_score");
        orderProjectionMap.put("service_score", "service_score");
        orderProjectionMap.put("ship_score", "ship_score");
        orderProjectionMap.put("comment", "comment");
        orderProjectionMap.put("created", "created");
        orderProjectionMap.put("distance", "distance");
        orderProjectionMap.put("deliver_phone", "deliver_phone");
        orderProjectionMap.put("confirm_time", "confirm_time");
        orderProjectionMap.put("deliver_time", "deliver_time");
        orderProjectionMap.put("deliver_end_time", "deliver_end_time");
        orderProjectionMap.put("received_time", "received_time");
        orderProjectionMap.put("has_report", "has_report");
        orderProjectionMap.put("report_reason", "report_reason");
        orderProjectionMap.put("report_detail_reason", "report_detail_reason");
        orderProjectionMap.put("cancel_type", "cancel_type");
        orderProjectionMap.put("cancel_time", "cancel_time");
        orderProjectionMap.put("cancel_reason", "cancel_reason");
        orderProjectionMap.put("cancel_reason_detail", "cancel_reason_detail");
        orderProjectionMap.put("shop_id", "shop_id");
        orderProjectionMap.put("shop_name", "shop_name");
        orderProjectionMap.put("shop_pic_url", "shop_pic_url");
        orderProjectionMap.put("shop_level", "shop_level");
        orderProjectionMap.put("open_time", "open_time");
        orderProjectionMap.put("close_time", "close_time");
        orderProjectionMap.put("items", "items");
        orderProjectionMap.put("is_detail", "is_detail");

        addressProjectionMap = new HashMap();
        addressProjectionMap.put("_id", "_id");
        addressProjectionMap.put("address_id", "address_id");
        addressProjectionMap.put("phone", "phone");
        addressProjectionMap.put("nick", "nick");
        addressProjectionMap.put("address", "address");
        addressProjectionMap.put("is_default", "is_default");

        cacheProjectionMap = new HashMap();
        cacheProjectionMap.put("_id", "_id");
        cacheProjectionMap.put("key", "key");
        cacheProjectionMap.put("data", "data");
        cacheProjectionMap.put("create_time", "create_time");
    }


    @Override
    public boolean onCreate() {
        // Only builds the helper. Each later operation asks it for a readable or writable
        // database.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.debug("LifeProvider", "query uri >>> " + uri.toString());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String defaultOrderBy;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                qb.setTables("orders");
                qb.setProjectionMap(orderProjectionMap);
                defaultOrderBy = "order_id DESC";
                break;
            case 2:
                qb.setTables("orders");
                qb.setProjectionMap(orderProjectionMap);
                // For a URI such as order/12, path segment 1 is 12. The # match guarantees digits,
                // so the appended clause is _id=12.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                defaultOrderBy = "order_id DESC";
                break;
            case 3:
                qb.setTables("address");
                qb.setProjectionMap(addressProjectionMap);
                defaultOrderBy = "address_id DESC";
                break;
            case 4:
                qb.setTables("address");
                qb.setProjectionMap(addressProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                defaultOrderBy = "address_id DESC";
                break;
            case 5:
                qb.setTables("cache");
                qb.setProjectionMap(cacheProjectionMap);
                // The cache table has no default sort, so its rows come back in SQLite's order
                // unless the caller passes one.
                defaultOrderBy = null;
                break;
            case 6:
                qb.setTables("cache");
                qb.setProjectionMap(cacheProjectionMap);
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                defaultOrderBy = null;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;
        // A caller's sortOrder replaces the default, while null or empty keeps it. For example,
        // AddressDao passes null, so address rows come back address_id DESC.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = defaultOrderBy;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // For item URIs, SQLiteQueryBuilder combines the appendWhere _id clause with the caller's
        // selection using AND.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // The cursor registers on the request URI, so a later notifyChange from insert, update or
        // delete can tell it to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Collection codes give a vnd.android.cursor.dir type and single-row codes give
        // vnd.android.cursor.item.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/vnd.cn.m15.provider.Life.order";
            case 2:
                return "vnd.android.cursor.item/vnd.cn.m15.provider.Life.order";
            case 3:
                return "vnd.android.cursor.dir/vnd.cn.m15.provider.Life.address";
            case 4:
                return "vnd.android.cursor.item/vnd.cn.m15.provider.Life.address";
            case 5:
                return "vnd.android.cursor.dir/vnd.cn.m15.provider.Life.cache";
            case 6:
                return "vnd.android.cursor.item/vnd.cn.m15.provider.Life.cache";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Null values throw here. Values missing the table's key column (order_id, address_id or
        // key) throw after the switch below.
        if (initialValues == null) {
            throw new IllegalArgumentException("Content values can not be empty");
        }

        String error = null;
        // Only collection URIs (codes 1, 3, 5) accept inserts. An item URI such as address/5
        // reaches default and throws.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                if (!initialValues.containsKey("order_id")) {
                    error = "order_id in orders table can not be empty";
                }

                break;
            case 3:
                if (!initialValues.containsKey("address_id")) {
                    error = "address_id in address table can not be empty";
                }

                break;
            case 5:
                if (!initialValues.containsKey("key")) {
                    error = "key in cache table can not be empty";
                }

                break;
            default:
                error = "Unknown URI " + uri;
                break;
        }

        if (error != null) {
            throw new IllegalArgumentException(error);
        }

        ContentValues values = new ContentValues(initialValues);

        String tableName = "";
        Uri contentUri = null;
        // The first switch has already thrown for every other code, so tableName and contentUri
        // are set by the time the insert runs.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                tableName = "orders";
                contentUri = OrderContract.ORDER_URI;
                break;
            case 3:
                tableName = "address";
                contentUri = AddressColumns.CONTENT_URI;
                break;
            case 5:
                tableName = "cache";
                contentUri = CacheColumns.CONTENT_URI;
                break;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // SQLiteDatabase.insert returns -1 when the row could not be written, which leads to the
        // SQLException below.
        long rowId = db.insert(tableName, null, values);

        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);

            return rowUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        // values must not be null, because it is logged before the update runs.
        Logger.debug("LifeProvider", "update >>> URI:" + uri + "," + values.toString());

        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.update(
                        "orders",
                        values,
                        whereClause,
                        whereArgs
                );
                break;
            case 2:
                String orderId = uri.getPathSegments().get(1);

                // Item URIs narrow the caller's clause to one _id. With address_id = ? as the
                // caller's clause it becomes _id=12 AND (address_id = ?), and whereArgs still fill
                // only the caller's placeholders.
                count = db.update(
                        "orders",
                        values,
                        "_id=" + orderId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            case 3:
                count = db.update(
                        "address",
                        values,
                        whereClause,
                        whereArgs
                );
                break;
            case 4:
                String addressId = uri.getPathSegments().get(1);

                count = db.update(
                        "address",
                        values,
                        "_id=" + addressId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            case 5:
                count = db.update(
                        "cache",
                        values,
                        whereClause,
                        whereArgs
                );
                break;
            case 6:
                String cacheId = uri.getPathSegments().get(1);

                count = db.update(
                        "cache",
                        values,
                        "_id=" + cacheId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                // A null whereClause on a table URI deletes every row in that table, which is how
                // AddressDao.deleteAllAddresses clears addresses.
                count = db.delete(
                        "orders",
                        whereClause,
                        whereArgs
                );
                break;
            case 2:
                String orderId = uri.getPathSegments().get(1);

                // Built the same way as in update: the path's _id, then the caller's clause in
                // parentheses joined with AND.
                count = db.delete(
                        "orders",
                        "_id=" + orderId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            case 3:
                count = db.delete(
                        "address",
                        whereClause,
                        whereArgs
                );
                break;
            case 4:
                String addressId = uri.getPathSegments().get(1);

                count = db.delete(
                        "address",
                        "_id=" + addressId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            case 5:
                count = db.delete(
                        "cache",
                        whereClause,
                        whereArgs
                );
                break;
            case 6:
                String cacheId = uri.getPathSegments().get(1);

                count = db.delete(
                        "cache",
                        "_id=" + cacheId + (!TextUtils.isEmpty(whereClause) ? " AND (" + whereClause + ")" : ""),
                        whereArgs
                );
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on the request URI whether or not any row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}
