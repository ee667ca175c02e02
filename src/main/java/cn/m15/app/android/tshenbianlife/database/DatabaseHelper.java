/*
 * Creates and versions the local SQLite database "ilife.db", which holds cached orders, saved
 * addresses and keyed cache entries. onCreate builds the three tables and then their lookup
 * indexes. onUpgrade drops every table and calls onCreate again, so any version change starts from
 * an empty schema. The helper keeps the Context it was built with so that an upgrade can record a
 * flag in preferences.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import unnamed.PrefsUtil;

final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept only for onUpgrade, which needs it to write the upgrade flag to preferences.
     */
    private Context context;

    DatabaseHelper(final Context context) {
        // Schema version 5. SQLiteOpenHelper calls onCreate when no database exists, and calls
        // onUpgrade on first open when the stored version is lower.
        super(context, "ilife.db", null, 5);
        this.context = context;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Builds the orders table one column at a time: each pair of appends is a column name
        // followed by its type and a trailing comma, and the last column closes the statement with
        // ");". _id is the INTEGER PRIMARY KEY row id, while order_id is the separate identifier
        // that OrderDao filters on.
        StringBuilder orderClause = new StringBuilder();
        orderClause.append("CREATE TABLE ").append("orders").append(" (");
        orderClause.append("_id").append(" INTEGER PRIMARY KEY,").append("order_id").append(" INTEGER NOT NULL DEFAULT 0,").append("nick").append(" TEXT,")
                .append("phone").append(" TEXT,").append("address").append(" TEXT,").append("mark").append(" TEXT,").append("sound_url").append(" TEXT,")
                .append("total_count").append(" INTEGER UNSIGNED DEFAULT 0,").append("total_price").append(" DOUBLE,").append("shipping_fee")
                .append(" DOUBLE,").append("coupon_price").append(" DOUBLE,").append("status").append(" INTEGER UNSIGNED DEFAULT 0,").append("faith_score")
                .append(" INTEGER UNSIGNED DEFAULT 0,").append("service_score").append(" INTEGER UNSIGNED DEFAULT 0,").append("ship_score")
                .append(" INTEGER UNSIGNED DEFAULT 0,").append("comment").append(" TEXT,").append("created").append(" INTEGER,")
                .append("confirm_end_time").append(" INTEGER,").append("distance").append(" DOUBLE,").append("confirm_time").append(" INTEGER,")
                .append("deliver_time").append(" INTEGER,").append("deliver_end_time").append(" INTEGER,").append("received_time").append(" INTEGER,")
                .append("has_report").append(" INTEGER UNSIGNED DEFAULT 0,").append("report_reason").append(" TEXT,").append("report_detail_reason")
                .append(" TEXT,").append("cancel_type").append(" INTEGER,").append("cancel_time").append(" INTEGER,").append("cancel_reason")
                .append(" TEXT,").append("cancel_reason_detail").append(" TEXT,").append("shop_id").append(" INTEGER UNSIGNED DEFAULT 0,")
                .append("shop_name").append(" TEXT,").append("shop_pic_url").append(" TEXT,").append("shop_level").append(" INTEGER,")
                .append("open_time").append(" DOUBLE,").append("close_time").append(" DOUBLE,").append("deliver_phone").append(" TEXT,").append("items")
                .append(" TEXT,").append("is_detail").append(" INTEGER UNSIGNED DEFAULT 0);");
        db.execSQL(orderClause.toString());

        // Saved delivery addresses, with address_id and is_default both defaulting to 0.
        StringBuilder addressClause = new StringBuilder();
        addressClause.append("CREATE TABLE ").append("address").append(" (");
        addressClause.append("_id").append(" INTEGER PRIMARY KEY,").append("address_id").append(" INTEGER UNSIGNED DEFAULT 0,").append("nick")
                .append(" TEXT,").append("phone").append(" TEXT,").append("address").append(" TEXT,").append("is_default")
                .append(" INTEGER UNSIGNED DEFAULT 0);");
        db.execSQL(addressClause.toString());

        // Generic cache rows: a key of up to 255 characters, its text data and a create_time that
        // defaults to 0.
        StringBuilder cacheClause = new StringBuilder();
        cacheClause.append("CREATE TABLE ").append("cache").append(" (");
        cacheClause.append("_id").append(" INTEGER PRIMARY KEY,").append("key").append(" VARCHAR(255),").append("data").append(" TEXT,")
                .append("create_time").append(" INTEGER UNSIGNED DEFAULT 0);");
        db.execSQL(cacheClause.toString());
        // Indexes are created only after their tables exist; they cover order_id and address_id,
        // which are not the primary keys.
        db.execSQL("CREATE INDEX idx_order_id ON orders(order_id);");
        db.execSQL("CREATE INDEX idx_address_id ON address(address_id);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        // The flag is written before any table is dropped, so it is already set even if a later
        // statement throws.
        PrefsUtil.saveBoolean(context, "is_database_upgrade", true);
        Log.w("LifeProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // item is dropped as well, although onCreate does not create it; IF EXISTS keeps each
        // statement from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS orders");
        db.execSQL("DROP TABLE IF EXISTS address");
        db.execSQL("DROP TABLE IF EXISTS cache");
        db.execSQL("DROP TABLE IF EXISTS item");
        // Rebuilds the current schema, so every cached row is lost on any upgrade.
        onCreate(db);
    }
}
