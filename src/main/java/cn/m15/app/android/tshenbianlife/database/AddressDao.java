/*
 * Static helpers that read and write saved addresses through the content resolver. They use the
 * application context from TshenbianLifeApp and return early (with false, null or nothing) when it
 * is not yet set. Rows are matched by address_id, not by the local _id. setDefaultAddress,
 * insertAddress and updateAddress clear the current is_default row before marking a new one.
 * deleteAddress promotes the first remaining row when the default is gone. needsAddressSync
 * returns true when a preference flag is set or the table is empty.
 */
package cn.m15.app.android.tshenbianlife.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PrefsUtil;

public final class AddressDao {
    /**
     * The column order matters: cursorToAddress and getFirstAddressId read by index, so index 1 is
     * address_id, 2 nick, 3 address and 5 phone.
     */
    public static final String[] ADDRESS_PROJECTION = {
            "_id",
            "address_id",
            "nick",
            "address",
            "is_default",
            "phone"
    };

    /**
     * Reads the current row by projection index. is_default (index 4) and _id are not copied, so
     * the returned Address keeps its initial isDefault value.
     */
    private static Address cursorToAddress(Cursor cursor) {
        Address address = new Address();
        address.addressId = cursor.getInt(1);
        address.phone = cursor.getString(5);
        address.nick = cursor.getString(2);
        address.address = cursor.getString(3);

        return address;
    }

    /**
     * An addressId of 0 is ignored. Asking for the address that is already the default returns
     * without writing.
     */
    public static void setDefaultAddress(int addressId) {
        if (addressId == 0) {
            return;
        }

        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return;
        }

        Address address = getDefaultAddress();
        if (address != null && address.addressId == addressId) {
            return;
        }

        // A value of -1 means there was no previous default. The new default is written when there
        // was none, or when clearing the old one changed at least one row. For example, with old
        // default 7 and new 9, row 7 is cleared (count 1), then row 9 is set. If the clear matched
        // no rows, nothing is set.
        int count = -1;
        if (address != null) {
            ContentValues values = new ContentValues();
            values.put("is_default", 0);
            count = context.getContentResolver().update(AddressColumns.CONTENT_URI, values, "address_id = ?", new String[]{String.valueOf(address.addressId)});
        }

        if (count == -1 || (count > 0)) {
            ContentValues values = new ContentValues();
            values.put("is_default", 1);
            context.getContentResolver().update(AddressColumns.CONTENT_URI, values, "address_id = ?", new String[]{String.valueOf(addressId)});
        }
    }

    public static void insertAddress(Address address) {
        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return;
        }

        // An isDefault of 1 clears the existing default first, so the inserted row does not sit
        // alongside a second default.
        if (address.isDefault == 1) {
            // 有默认地址，设置为非默认
            Address defaultAddress = getDefaultAddress();
            if (defaultAddress != null) {
                ContentValues values = new ContentValues();
                values.put("is_default", 0);
                context.getContentResolver().update(AddressColumns.CONTENT_URI, values, "address_id = ?", new String[]{String.valueOf(defaultAddress.addressId)});
            }
        }

        context.getContentResolver().insert(AddressColumns.CONTENT_URI, address.toContentValues());
    }

    /**
     * Takes a raw List of Address. Entries whose address_id already exists are skipped, not
     * updated, and each entry costs one query. is_default is copied as given, and no existing
     * default is cleared.
     */
    public static void batchInsertAddresses(List addresses) {
        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return;
        }

        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();
        for (Iterator it = addresses.iterator(); it.hasNext(); ) {
            Address address = (Address) it.next();
            Address existing = getAddressById(address.addressId);
            if (existing == null) {
                ContentProviderOperation cpo = ContentProviderOperation.newInsert(AddressColumns.CONTENT_URI)
                        .withValue("address_id", address.addressId)
                        .withValue("phone", address.phone)
                        .withValue("nick", address.nick)
                        .withValue("address", address.address)
                        .withValue("is_default", address.isDefault)
                        .build();
                cpos.add(cpo);
            }
        }

        // Exceptions are printed and not rethrown, so the caller gets no signal whether rows were
        // written. An empty list still calls applyBatch.
        try {
            context.getContentResolver().applyBatch("cn.m15.provider.Life", cpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    public static boolean hasAddresses() {
        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return false;
        }

        Cursor cursor = context.getContentResolver().query(AddressColumns.CONTENT_URI, ADDRESS_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }

        return false;
    }

    public static Address getDefaultAddress() {
        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return null;
        }

        Cursor cursor = context.getContentResolver().query(AddressColumns.CONTENT_URI,
                ADDRESS_PROJECTION, "is_default = ?", new String[]{"1"}, null);
        if (cursor != null) {
            try {
                // Returns the first match. The query passes no sort order, so the provider's
                // default address_id DESC applies, and if several rows are marked default, the
                // highest address_id wins.
                while (cursor.moveToNext()) {
                    return cursorToAddress(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    public static Address getAddressById(int addressId) {
        Context context = TshenbianLifeApp.getAppContext();
        if (context == null) {
            return null;
        }

        // address_id is compared through a bind argument as text. Only the first matching row is
        // returned.
        Cursor cursor = context.getContentResolver().query(AddressColumns.CONTENT_URI, ADDRESS_PROJECTION, "address_id = ?", new String[]{String.valueOf(addressId)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    return cursorToAddress(cursor);
                }
            } finally {
                cursor.close();
            }

        }
        return null;
    }

    /**
     * Null nick, empty address or phone, and an isDefault below 0 are not written, so a partial
     * Address only touches the fields it carries. nick alone may be set to an empty string.
     */
    public static void updateAddress(Address address) {
        ContentValues values = new ContentValues();

        if (address.nick != null) {
            values.put("nick", address.nick);
        }

        if (!TextUtils.isEmpty(address.address)) {
            values.put("address", address.address);
        }

        if (!TextUtils.isEmpty(address.phone)) {
            values.put("phone", address.phone);
        }

        if (address.isDefault >= 0) {
            values.put("is_default", address.isDefault);
        }
        // A new default clears the old one first, as in insertAddress.
        if (address.isDefault == 1) {
            setDefaultAddress(address.addressId);
        }

        Context context = TshenbianLifeApp.getAppContext();
        if (context != null) {
            // When isDefault is 1, this writes is_default = 1 again on the row that
            // setDefaultAddress has just marked.
            context.getContentResolver().update(AddressColumns.CONTENT_URI, values, "address_id = ?", new String[]{String.valueOf(address.addressId)});
        }
    }

    public static void deleteAllAddresses() {
        Context context = TshenbianLifeApp.getAppContext();
        if (context != null) {
            // A null selection deletes every row in the address table.
            context.getContentResolver().delete(AddressColumns.CONTENT_URI, null, null);
        }
    }

    public static void deleteAddress(int addressId) {
        Context context = TshenbianLifeApp.getAppContext();
        if (context != null) {
            int count = context.getContentResolver().delete(AddressColumns.CONTENT_URI, "address_id = ?", new String[]{String.valueOf(addressId)});
            // Another row is promoted only when a row was actually removed and no default remains,
            // so deleting a non-default address keeps the current default.
            if (count > 0 && getDefaultAddress() == null) {
                restoreDefaultAddress();
            }
        }
    }

    public static void restoreDefaultAddress() {
        Context context = TshenbianLifeApp.getAppContext();
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("is_default", 1);

            // With an empty table getFirstAddressId returns 0, so this update matches only a row
            // whose address_id is 0.
            context.getContentResolver().update(AddressColumns.CONTENT_URI, values, "address_id = ?", new String[]{String.valueOf(getFirstAddressId())});
        }
    }

    public static boolean needsAddressSync() {
        boolean upgraded = PrefsUtil.getBoolean(TshenbianLifeApp.getAppContext(), "is_database_upgrade");

        boolean hasAddresses = hasAddresses();

        return upgraded || !hasAddresses;
    }

    /**
     * Returns the first row in the provider's default order, address_id DESC, which is the largest
     * address_id. Returns 0 when the table is empty or the context is null.
     */
    private static int getFirstAddressId() {
        Context context = TshenbianLifeApp.getAppContext();
        if (context != null) {
            Cursor cursor = context.getContentResolver().query(AddressColumns.CONTENT_URI, ADDRESS_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        return cursor.getInt(1);
                    }
                } finally {
                    cursor.close();
                }

            }
        }

        return 0;
    }
}
