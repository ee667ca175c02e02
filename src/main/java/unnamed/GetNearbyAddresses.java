/*
 * Asks the server for address strings near the user's stored location and returns them as a list
 * of strings.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.entity.LocationInfo;
import cn.m15.app.android.tshenbianlife.entity.LocationStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据用户位置获取附近地址
 */
public class GetNearbyAddresses extends ActivityRequest {

    public GetNearbyAddresses(FragmentActivity activity,
            SuccessCallback callback) {
        super(activity, callback);
        apiName = "get_nearby_addresses";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        // The location comes from LocationStore, not from the request's params.
        LocationInfo location =
                LocationStore.getInstance().getLocation(context);
        params.put("latitude", location.lat);
        params.put("longitude", location.lng);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        // The result is never null: a null reply or a missing or empty addresses array gives an
        // empty list.
        ArrayList<String> items = new ArrayList<String>();
        if (json == null) return items;

        JSONArray arrayJson = json.optJSONArray("addresses");

        if (arrayJson == null || arrayJson.length() <= 0) {
            return items;
        }
        for (int i = 0; i < arrayJson.length(); i++) {
            String address = arrayJson.optString(i);
            // Empty entries are dropped, so the list can be shorter than the array.
            if (!TextUtils.isEmpty(address)) {
                items.add(address);
            }
        }
        return items;
    }
}
