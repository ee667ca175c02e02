/*
 * Asks the check_coupon API which coupon applies to a set of goods and a shop, and turns the reply
 * into at most one Coupon. addParams reads params as a SparseArray of Goods and reads the shop id
 * from ShoppingCart. parseResponse reads only the first coupon and its item list.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.Coupon;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckCouponRequest extends ActivityRequest {
    public CheckCouponRequest(FragmentActivity context,
                              SuccessCallback successCallback,
                              ErrorCallback errorCallback) {
        super(context, successCallback, errorCallback);
        apiName = "check_coupon";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        JSONArray items = new JSONArray();
        // A null params still sends an empty items array. Entries go out in ascending
        // SparseArray key order.
        if (params != null) {
            int size = ((SparseArray) params).size();
            for (int i = 0; i < size; i++) {
                Goods goods = (Goods) ((SparseArray) params).valueAt(i);
                JSONObject item = new JSONObject();
                // Each item carries only the goods' itemId and buyCount.
                item.put("item_id", goods.itemId);
                item.put("buy_count", goods.buyCount);
                items.put(item);
            }
        }
        json.put("items", items);
        // If the cart reports shop id 0, it is loaded once and read again. A shop id that is still
        // 0 after loading is sent as 0.
        ShoppingCart cart = ShoppingCart.getInstance();
        int shopId = cart.getShopId();
        if (shopId == 0) {
            cart.load();
            shopId = cart.getShopId();
        }
        json.put("shop_id", shopId);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        Coupon temp = null;
        // A missing or empty coupons array gives null. Otherwise only index 0 is read, and any
        // later coupons are ignored.
        JSONArray couponJArray = json.optJSONArray("coupons");
        if ((couponJArray != null) && (couponJArray.length() > 0)) {
            JSONObject couponJson = couponJArray.optJSONObject(0);
            Coupon coupon = new Coupon();
            // A non-object first entry still yields a Coupon with default fields, not null.
            if (couponJson != null) {
                // The opt getters fill in defaults for absent fields: 0 for the id and type, and
                // 0.0 for the price.
                coupon.code = couponJson.optInt("coupon_id");
                coupon.name = couponJson.optString("coupon_title");
                coupon.type = couponJson.optInt("coupon_type");
                coupon.amount = couponJson.optDouble("coupon_price", 0.0D);
                JSONArray goodsJArray = couponJson.optJSONArray("items");
                if ((goodsJArray != null) && (goodsJArray.length() > 0)) {
                    int length = goodsJArray.length();
                    for (int index = 0; index < length; index++) {
                        // Non-object entries are skipped. For example, with items [{item_id: 3,
                        // title: Tea}, 7] the coupon gets one Goods with itemId 3, and the 7 is
                        // dropped.
                        JSONObject goodsJson = goodsJArray.optJSONObject(index);
                        if (goodsJson == null) {
                            continue;
                        }
                        Goods goods = new Goods();
                        goods.itemId = goodsJson.optInt("item_id");
                        goods.title = goodsJson.optString("title");
                        coupon.goods.add(goods);

                    }
                }
            }
            temp = coupon;
        }
        return temp;
    }
}
