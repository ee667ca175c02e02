/*
 * Tests the ShoppingCart singleton under Robolectric. Totals count coupon items at their coupon
 * price. save followed by load restores the shop id, the fee and the minimum with their decimals,
 * along with each item's count.
 */
package cn.m15.app.android.tshenbianlife.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart's totals and what it keeps in ShopCart.bin. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    private static Goods goods(int id, double price, double couponPrice, int couponType) {
        Goods g = new Goods();
        g.itemId = id;
        g.price = price;
        g.couponPrice = couponPrice;
        g.couponType = couponType;
        return g;
    }

    @Test
    public void couponItemsCountAtTheirCouponPrice() {
        ShoppingCart cart = ShoppingCart.getInstance();
        // The cart is a shared singleton, so each test clears it before use.
        cart.clear();
        cart.addGoods(goods(1, 10, 0, -1));
        cart.addGoods(goods(2, 8, 5, 3));
        // Adding item 2 again raises its count rather than adding a line, so the totals are three
        // units and one coupon item, priced 10 + 2 × 5 = 20.
        cart.addGoods(cart.getGoodsById(2));
        cart.recalculateTotals();
        assertEquals(3, cart.getTotalCount());
        assertEquals(1, cart.getCouponItemCount());
        assertEquals(20f, cart.getTotalPrice(), 0.001f);
    }

    @Test
    public void savedFeeAndMinimumComeBackWithTheirDecimals() {
        ShoppingCart cart = ShoppingCart.getInstance();
        cart.clear();
        cart.setShopId(7);
        cart.setShippingFee(2.5f);
        cart.setDeliveryMinAmount(19.9f);
        cart.addGoods(goods(3, 4, 0, -1));
        cart.save();

        // Wipes the in-memory state without saving, so the values asserted after load can only
        // have come from the saved data.
        cart.goods.clear();
        cart.setShopId(0);
        cart.setShippingFee(0);
        cart.setDeliveryMinAmount(0);
        ShoppingCart loaded = ShoppingCart.getInstance();
        loaded.load();
        assertEquals(7, loaded.getShopId());
        assertEquals(2.5f, loaded.getShippingFee(), 0.001f);
        assertEquals(19.9f, loaded.getDeliveryMinAmount(), 0.001f);
        assertEquals(1, loaded.getGoodsById(3).buyCount);
    }
}
