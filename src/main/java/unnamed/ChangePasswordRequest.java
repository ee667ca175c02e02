package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends ApiRequest {

    public ChangePasswordRequest(Context context,
                                 SuccessCallback successCallback,
                                 ErrorCallback errorCallback) {
        super(context, successCallback, errorCallback);
        apiName = "change_password";
    }

    @Override
    protected final void putParams(JSONObject json) throws JSONException {
        super.putParams(json);
        // requestData must be a PasswordForm; a null field makes put drop that key.
        json.put("new_password", ((PasswordForm) requestData).newPassword);
        json.put("old_password", ((PasswordForm) requestData).oldPassword);
    }

    @Override
    protected final Object parseResult(JSONObject json) {
        // The response content is ignored; success always yields Integer 0.
        return 0;
    }
}
