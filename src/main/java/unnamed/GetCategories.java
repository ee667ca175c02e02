/*
 * Loads a shop's category tree, sending the shop id from params. saveCategories runs either
 * directly from parseResponse or on a background thread through GetCategoriesTask from
 * executeAsync. It parses the nested cats array into Category objects and hands both the list and
 * the raw JSON text to CategoryStore.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.entity.Category;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetCategories extends ApiRequest {

    public GetCategories(Context context,
            SuccessCallback callback, ErrorCallback errCallback) {
        super(context, callback, errCallback);
        apiName = "category2";
    }

    /**
     * Recursive; each child's parentId is its parent's cat_id, and the top level uses 0. Empty
     * or missing arrays yield null.
     */
    public static ArrayList parseCategories(int parentId, JSONArray arrayJson) {

        if (arrayJson == null || arrayJson.length() == 0) return null;

        ArrayList<Category> categories = new ArrayList<Category>();
        Category category;

        int size = arrayJson.length();

        for (int i = 0; i < size; i++) {

            JSONObject childJson = arrayJson.optJSONObject(i);

            category = new Category();
            category.parentId = parentId;
            category.id = childJson.optInt("cat_id");
            category.title = childJson.optString("cat_name");
            category.count = childJson.optInt("count");

            // A present but empty sub_cats makes children null; without the key, children keeps
            // Category's default. Example: cat 3 with sub_cats holding cat 7 gives category 3 with
            // parent 0 and one child, 7, with parent 3.
            if (childJson.has("sub_cats")) {
                JSONArray subArrayJson = childJson.optJSONArray("sub_cats");
                category.children = parseCategories(category.id, subArrayJson);
            }
            categories.add(category);
        }

        return categories;
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("shop_id", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        return saveCategories(json);
    }

    /**
     * Parsing and storing run on a GetCategoriesTask, which reports to the callback when done.
     */
    @Override
    protected final void executeAsync(JSONObject json) {
        new GetCategoriesTask(this).execute(json);
    }

    protected final Integer saveCategories(JSONObject json) {

        // Without a cats key nothing is stored; 0 is returned in both cases.
        if (json.has("cats")) {
            JSONArray arrayJson = json.optJSONArray("cats");
            ArrayList<Category> categoryItems = parseCategories(
                    0, arrayJson);
            CategoryStore.getInstance().saveCategories(
                            context, categoryItems, arrayJson.toString());
        }
        return 0;
    }
}
