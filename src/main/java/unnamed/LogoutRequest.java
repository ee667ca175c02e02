/*
 * Sends the logout call with an imei field and treats any good response as done, returning 0
 * without parsing anything.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutRequest extends ApiRequest {
    public LogoutRequest(Context ctx, SuccessCallback aListener, ErrorCallback aErrorListener) {
        super(ctx, aListener, aErrorListener);
        this.apiName = "logout";
    }
    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // The imei field is filled from TshenbianLifeApp.getAppChannel, not from a device id.
        json.put("imei", TshenbianLifeApp.getAppChannel());
    }
    @Override
    protected final Object parseResponse(JSONObject data) {
        return 0;
    }
}
