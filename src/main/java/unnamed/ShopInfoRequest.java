/*
 * Fetches one shop's info, sending params as shop_id, and turns the response into a Shop through
 * Shop.fromJson. As an ActivityRequest it shows an error dialog on its activity unless that is
 * suppressed.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.Shop;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopInfoRequest extends ActivityRequest {

    public ShopInfoRequest(FragmentActivity context, SuccessCallback aListener, ErrorCallback aErrorListener) {
        super(context, aListener, aErrorListener);
        this.apiName = "get_shop_info";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // params is sent as stored, with no cast or check.
        json.put("shop_id", params);
    }

    @Override
    protected final Object parseResponse(JSONObject data) {
        return Shop.fromJson(data);
    }
}
