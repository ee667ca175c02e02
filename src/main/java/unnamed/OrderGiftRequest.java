/*
 * Sends the order_gift call through a DialogRequest, using the address, gift and note from a
 * GiftParams held in params. The response body is not parsed, and parseResponse returns null.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderGiftRequest extends DialogRequest {
    public OrderGiftRequest(FragmentActivity act, String postfix, SuccessCallback aListener) {
        super(act, postfix, aListener);
        this.apiName = "order_gift";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // params must be a GiftParams or these casts throw.
        json.put("address_id", ((GiftParams) params).addressId);
        json.put("gift_id", ((GiftParams) params).giftId);
        json.put("mark", ((GiftParams) params).mark);
    }

    @Override
    protected final Object parseResponse(JSONObject data) {
        return null;
    }
}
