/*
 * Searches a shop's items by keywords, 20 per page, at the current value from SearchParams.
 * GetItems.parseGoods parses the reply's items array, either in parseResponse or, through
 * executeAsync, on a background SearchItemsTask that hands the list to the callback.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchItemsRequest extends ApiRequest {

    public SearchItemsRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        apiName = "search_item";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        SearchParams searchParams = (SearchParams) this.params;
        params.put("shop_id", searchParams.shopId);
        params.put("keywords", searchParams.keywords);
        params.put("size", 20);
        params.put("current", searchParams.current);
    }

    @Override
    protected Object parseResponse(JSONObject result) {
        return parseItems(result);
    }

    /**
     * Static so SearchItemsTask can call it off the main thread without touching request state.
     */
    protected static ArrayList parseItems(JSONObject data) {
        JSONArray items = data.optJSONArray("items");
        return GetItems.parseGoods(items);
    }

    @Override
    protected void executeAsync(JSONObject result) {
        new SearchItemsTask(this).execute(result);
    }
}
