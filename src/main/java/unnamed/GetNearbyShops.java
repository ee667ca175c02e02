/*
 * Fetches one page of shops near the position given in NearbyShopsParams and maps each entry to a
 * Shop. parseShops is static and is used both by parseResponse and by GetNearbyShopsTask. When
 * executeAsync is used, that task runs the parse off the main thread and passes the list to the
 * callback.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.entity.Shop;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取附近商户的分页信息
 */
public final class GetNearbyShops extends ApiRequest {

    public GetNearbyShops(Context context, SuccessCallback callback,
            ErrorCallback errCallback) {
        super(context, callback, errCallback);

        apiName = "get_nearby_shops";
        tag = apiName;
    }

    /**
     * Returns null for a missing or empty shops array and skips JSON null entries, so callers must
     * handle null.
     */
    protected static ArrayList parseShops(JSONObject json) {

        JSONArray arrayJson = json.optJSONArray("shops");

        if (arrayJson == null || arrayJson.length() <= 0) return null;

        ArrayList<Shop> shopList = new ArrayList<Shop>();

        int size = arrayJson.length();

        for (int i = 0; i < size; i++) {

            if (!arrayJson.isNull(i)) {
                Shop shop = new Shop();

                JSONObject shopJson = arrayJson.optJSONObject(i);
                // Ids and counts default to 0 and strings to empty when a key is missing.
                shop.shopId = shopJson.optInt("shop_id");
                shop.picUrl = shopJson.optString("shop_pic_url");
                shop.name = shopJson.optString("shop_name");
                // These numbers arrive as strings and are converted by NumberParser.
                shop.shippingFee = NumberParser.parseFloat(shopJson.optString("shipping_fee"));
                shop.shippingPriceLimit = NumberParser.parseFloat(shopJson.optString("shipping_price_limit"));
                shop.ordersCount = shopJson.optInt("orders_count");
                shop.distance = NumberParser.parseFloat(shopJson.optString("distance"));
                // Opening and closing times are doubles that default to 0.0 when missing.
                shop.openTime = shopJson.optDouble("open_time", 0.0);
                shop.closeTime = shopJson.optDouble("close_time", 0.0);
                // The is_ flags are kept as ints, 0 when missing.
                shop.isOpen = shopJson.optInt("is_open");
                shop.isPromotion = shopJson.optInt("is_promotion");
                shop.isGoodQuality = shopJson.optInt("is_good_quality");
                shop.couponType = json.optInt("coupon_type", -1);

                shopList.add(shop);
            }
        }
        return shopList;
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        // params must be a NearbyShopsParams or this cast fails.
        final NearbyShopsParams shopsParams = (NearbyShopsParams) this.params;
        // 用户位置的纬度
        params.put("latitude", shopsParams.latitude);
        // 用户位置的经度
        params.put("longitude", shopsParams.longitude);
        // 每次获取20家商户
        params.put("size", 20);
        // 要获取第几页
        params.put("current", shopsParams.current);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        return parseShops(json);
    }

    @Override
    protected final void executeAsync(JSONObject json) {
        new GetNearbyShopsTask(this).execute(json);
    }
}
