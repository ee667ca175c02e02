/*
 * Runs the app's content provider under Robolectric and checks the rules it keeps. At most one
 * address is default: a newly inserted default takes over, an update with isDefault -1 leaves the
 * default where it was, and deleting the default hands it to the address that is left. Order rows
 * inserted through the resolver read back through OrderDao, update by order_id and are wiped by
 * deleteAll. A row without order_id is refused.
 */
package cn.m15.app.android.tshenbianlife.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import cn.m15.app.android.tshenbianlife.entity.Address;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer through the app's own provider: addresses through AddressDao, orders through OrderDao. */
@RunWith(RobolectricTestRunner.class)
public class LifeProviderTest {

    /**
     * Builds an address whose phone and street number follow its id; for example, id 2 gives phone
     * 13800138002.
     */
    private static Address address(int id, String nick, int isDefault) {
        Address a = new Address();
        a.addressId = id;
        a.nick = nick;
        a.phone = "1380013800" + id;
        a.address = "王府井大街" + id + "号";
        a.isDefault = isDefault;
        return a;
    }

    @Test
    public void addressesKeepOneDefaultThroughInsertUpdateAndDelete() {
        AddressDao.insertAddress(address(1, "张三", 1));
        // Inserting a second default takes the default from address 1, so the newest default wins.
        AddressDao.insertAddress(address(2, "李四", 1));
        assertEquals(2, AddressDao.getDefaultAddress().addressId);

        // isDefault -1 on an update changes only nick and phone; the asserts below show address 2
        // still default.
        Address edit = address(1, "张三丰", -1);
        edit.phone = "13912345678";
        AddressDao.updateAddress(edit);
        Address stored = AddressDao.getAddressById(1);
        assertEquals("张三丰", stored.nick);
        assertEquals("13912345678", stored.phone);
        assertEquals(2, AddressDao.getDefaultAddress().addressId);

        // isDefault 1 moves the default back to address 1, and the raw query checks that exactly
        // one row now has is_default 1.
        AddressDao.updateAddress(address(1, "张三丰", 1));
        assertEquals(1, AddressDao.getDefaultAddress().addressId);
        Cursor defaults = RuntimeEnvironment.getApplication().getContentResolver()
                .query(AddressColumns.CONTENT_URI, null, "is_default = ?", new String[] {"1"}, null);
        assertEquals(1, defaults.getCount());
        defaults.close();

        // Deleting the default leaves address 2, which becomes the default.
        AddressDao.deleteAddress(1);
        assertNull(AddressDao.getAddressById(1));
        assertEquals(2, AddressDao.getDefaultAddress().addressId);
    }

    @Test
    public void ordersAreStoredReadUpdatedAndWiped() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // The row sets no status, yet it reads back as status 0.
        values.put("order_id", 42);
        values.put("shop_name", "便利店");
        values.put("confirm_end_time", 1700000000);
        values.put("total_price", 12.5);
        cr.insert(OrderContract.ORDER_URI, values);

        OrderInfo order = OrderDao.getOrder(cr, 42);
        assertEquals(0, order.status);
        assertEquals(1700000000, order.confirmEndTime);
        assertEquals("便利店", order.shopName);

        ContentValues status = new ContentValues();
        status.put("status", 2);
        // update returns the count of rows changed; the order_id filter matches only order 42, so
        // the count is 1.
        assertEquals(1, cr.update(OrderContract.ORDER_URI, status, "order_id= ?", new String[] {"42"}));
        assertEquals(2, OrderDao.getOrder(cr, 42).status);

        // deleteAll must leave the order table with no rows at all.
        OrderDao.deleteAll(cr);
        Cursor c = cr.query(OrderContract.ORDER_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    /**
     * An order row without order_id makes the provider's insert throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anOrderWithoutItsIdIsRefused() {
        ContentValues values = new ContentValues();
        values.put("shop_name", "便利店");
        RuntimeEnvironment.getApplication().getContentResolver().insert(OrderContract.ORDER_URI, values);
    }
}
