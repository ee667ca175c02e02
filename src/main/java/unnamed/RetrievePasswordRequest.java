package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetrievePasswordRequest extends ApiRequest {

    public RetrievePasswordRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        super(context, callback, errorCallback);
        action = "retrieve_password";
    }

    @Override
    protected final void fillParams(JSONObject params) throws JSONException {
        super.fillParams(params);
        params.put("phone", this.data);
    }

    @Override
    protected final Object parseResponse(JSONObject result) {
        return 0;
    }

}
