/*
 * Fetches one page of goods for a shop, maps them into Goods objects and merges them with the
 * shopping cart. The ItemsParams in params decides the endpoint and the paging. parseResponse
 * parses directly, while executeAsync hands the same parse to GetItemsTask on a background thread.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetItems extends ApiRequest {

    public GetItems(Context context, SuccessCallback callback,
            ErrorCallback errCallback) {
        // No api name is set here; addParams chooses it from the item type.
        super(context, callback, errCallback);
    }

    /**
     * Always returns a list, empty for a missing or empty array, and skips entries that are not
     * objects. Missing prices default to 0.0 and a missing coupon type to -1.
     */
    public static ArrayList parseGoods(JSONArray arrayJson) {

        ArrayList<Goods> items = new ArrayList<Goods>();

        if (arrayJson == null || arrayJson.length() == 0) return items;

        SparseArray<Goods> shoppingCart = ShoppingCart.getInstance().getGoodsMap();

        int size = arrayJson.length();

        for (int i = 0; i < size; i++) {

            Goods goods = new Goods();

            JSONObject itemJson = arrayJson.optJSONObject(i);
            if (itemJson == null) continue;

            goods.itemId = itemJson.optInt("item_id");
            goods.picUrl = itemJson.optString("pic_url");
            goods.price = itemJson.optDouble("price", 0.0);
            goods.couponPrice = itemJson.optDouble("coupon_price", 0.0);
            goods.couponType = itemJson.optInt("item_coupon_type", -1);
            goods.title = itemJson.optString("title");
            goods.specification = itemJson.optString("unit_name");
            goods.stockCount = itemJson.optInt("volume");
            goods.unit = itemJson.optString("description");

            Goods cartGoods = shoppingCart.get(goods.itemId);
            // Goods already in the cart keep their buyCount, and the new object replaces the
            // cart's entry. Example: cart item 42 with buyCount 3 becomes this new Goods with
            // buyCount 3. Because the same object is stored, the countLimit set below also reaches
            // the cart.
            if (cartGoods != null) {
                goods.buyCount = shoppingCart.get(goods.itemId).buyCount;
                shoppingCart.put(goods.itemId, goods);
            }

            // 读取限购数量
            goods.countLimit = itemJson.optInt("count_limit");

            items.add(goods);
        }
        return items;
    }

    protected static ArrayList parseItems(JSONObject json) {
        JSONArray goodsArrayJson = json.optJSONArray("items");
        return parseGoods(goodsArrayJson);
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        final ItemsParams itemsParams = (ItemsParams) this.params;
        // type 0 selects hot items and -1 the user's items. Any other value is sent as cat_id for
        // category items.
        if (itemsParams.type == 0) {
            apiName = "get_hot_items";
        } else if(itemsParams.type == -1) {
            apiName = "get_user_items";
        } else {
            apiName = "get_cat_items2";
            params.put("cat_id",
                    itemsParams.type);
        }
        params.put("shop_id", itemsParams.shopId);
        params.put("current", itemsParams.current);
        params.put("size", 21);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        return parseItems(json);
    }

    @Override
    protected final void executeAsync(JSONObject json) {
        new GetItemsTask(this).execute(json);
    }
}
