/*
 * Registers for push by sending an apns request with the app channel and an optional baidu_id
 * taken from params. The response is ignored and parseResponse returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushRegistrationRequest extends ApiRequest {

    public PushRegistrationRequest(Context context) {
        super(context);
        apiName = "apns";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // The imei value is TshenbianLifeApp.getAppChannel() and is sent on every call. params
        // must be null or a CharSequence for the check below.
        json.put("imei", TshenbianLifeApp.getAppChannel());
        // baidu_id is sent only when params is non-null, non-empty text.
        if (!TextUtils.isEmpty((CharSequence) params)) {
            json.put("baidu_id", params);
        }
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        return null;
    }

}
