/*
 * Holds the content URI that LifeProvider maps to its address table.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AddressColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://cn.m15.provider.Life/address");
}
