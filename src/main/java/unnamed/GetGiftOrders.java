/*
 * Fetches one page of the user's gift orders and maps each entry into a GiftOrder. The page number
 * comes from params and the page size is fixed at 20.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.GiftOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetGiftOrders extends ActivityRequest {

    public GetGiftOrders(FragmentActivity activity,
            SuccessCallback callback, ErrorCallback errCallback) {
        super(activity, callback, errCallback);
        apiName = "get_gift_orders";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("size", 20);
        params.put("current", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {

        JSONArray arrayJson = json.optJSONArray("orders");

        // Returns null, not an empty list, when orders is missing or empty, so callers must handle
        // null.
        if (arrayJson == null || arrayJson.length() == 0) return null;

        int size = arrayJson.length();
        GiftOrder giftOrder;

        ArrayList<GiftOrder> items = new ArrayList<GiftOrder>();

        for (int i = 0; i < size; i++) {
            // JSON null entries are skipped, so the list can be shorter than the array.
            if (!arrayJson.isNull(i)) {
                giftOrder = new GiftOrder();

                JSONObject childJson = arrayJson.optJSONObject(i);

                // Missing numeric fields become 0 and missing strings become empty through optInt
                // and optString.
                giftOrder.address = childJson.optString("address");
                // The creation time is read from the create key as an int.
                giftOrder.createTime = childJson.optInt("create");
                giftOrder.giftId = childJson.optInt("gift_id");
                giftOrder.giftTitle = childJson.optString("gift_title");
                giftOrder.nick = childJson.optString("nick");
                giftOrder.phone = childJson.optString("phone");
                giftOrder.score = childJson.optInt("score");
                giftOrder.status = childJson.optInt("status");
                giftOrder.mark = childJson.optString("mark");

                items.add(giftOrder);
            }
        }
        return items;
    }

}
