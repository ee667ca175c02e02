/*
 * Fetches the advert list and its version number and passes both to AdManager for saving; the
 * result is always 0.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.entity.AdManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取广告
 */
public final class GetAdvertising extends ApiRequest {

    public GetAdvertising(Context context) {
        super(context);
        apiName = "get_advertising";
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        int version = json.optInt("adver_version");
        // A missing advers key gives null here, which is passed on as is.
        JSONArray arrayJson = json.optJSONArray("advers");
        AdManager.saveAdvertisements(context, version, arrayJson);
        return 0;
    }

}
