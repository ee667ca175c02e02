/*
 * Loads the gift catalogue and the user's current points. parseResponse stores a nonzero score
 * through UserManager. It then turns each gift_items entry into a CategoryGroup titled by
 * items_title. Each group's children are the GiftGoods that parseGiftGoods builds from the entry's
 * items array.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.CategoryGroup;
import cn.m15.app.android.tshenbianlife.entity.GiftGoods;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetGifts extends ActivityRequest {

    public GetGifts(FragmentActivity activity,
            SuccessCallback callback, ErrorCallback errCallback) {
        super(activity, callback, errCallback);
        apiName = "get_gifts";
    }

    /**
     * Returns null for a missing or empty array and skips JSON null entries; missing fields fall
     * back to 0 or an empty string.
     */
    private static ArrayList parseGiftGoods(JSONArray arrayJson) {

        if (arrayJson == null || arrayJson.length() == 0) return null;

        int size = arrayJson.length();
        GiftGoods goods;

        ArrayList<GiftGoods> items = new ArrayList<GiftGoods>();

        for (int i = 0; i < size; i++) {
            if (!arrayJson.isNull(i)) {
                goods = new GiftGoods();

                JSONObject childJson = arrayJson.optJSONObject(i);

                goods.description = childJson.optString("description");
                goods.giftId = childJson.optInt("gift_id");
                goods.picUrl = childJson.optString("pic_url");
                goods.score = childJson.optInt("score");
                goods.title = childJson.optString("title");

                items.add(goods);
            }
        }
        return items;
    }

    @Override
    protected final Object parseResponse(JSONObject json) {

        int score = json.optInt("score");
        // A score of 0, which is also what a missing key gives, leaves the stored points
        // unchanged.
        if (score != 0) {
            UserManager.getInstance().setScore(context, score);
        }

        JSONArray arrayJson = json.optJSONArray("gift_items");

        // The score is updated before this check, so it is stored even when there are no gift
        // groups and null is returned.
        if (arrayJson == null || arrayJson.length() == 0) return null;

        int size = arrayJson.length();
        CategoryGroup group;

        ArrayList<CategoryGroup> items = new ArrayList<CategoryGroup>();

        for (int i = 0; i < size; i++) {
            if (!arrayJson.isNull(i)) {
                group = new CategoryGroup();

                JSONObject childJson = arrayJson.optJSONObject(i);

                group.name = childJson.optString("items_title");
                // A group without items gets null children rather than an empty list.
                group.children = parseGiftGoods(childJson.optJSONArray("items"));

                items.add(group);
            }
        }
        return items;
    }

}
