/*
 * Sends retrieve_password with the phone number set as params and reports 0 on success without
 * reading the reply.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetrievePasswordRequest extends ApiRequest {

    public RetrievePasswordRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        apiName = "retrieve_password";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        // params is put as it is, so its JSON type follows the object the caller set.
        params.put("phone", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject result) {
        return 0;
    }

}
