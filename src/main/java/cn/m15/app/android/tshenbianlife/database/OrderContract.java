/*
 * Holds the content URI through which OrderDao queries and deletes order rows via a
 * ContentResolver.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据约定
 * 
 */
public final class OrderContract implements BaseColumns {
    public final static Uri ORDER_URI = Uri.parse("content://cn.m15.provider.Life/order");
}
