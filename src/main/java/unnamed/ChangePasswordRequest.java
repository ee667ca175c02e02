/*
 * Sends a change_password request carrying the new and old passwords from a PasswordForm held in
 * params. Any response yields 0.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends ApiRequest {

    public ChangePasswordRequest(Context context,
                                 SuccessCallback successCallback,
                                 ErrorCallback errorCallback) {
        super(context, successCallback, errorCallback);
        // The API name is set after super, so it replaces any value the superclass constructor
        // assigned.
        apiName = "change_password";
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        // params must be a PasswordForm; a null field makes put drop that key.
        json.put("new_password", ((PasswordForm) params).newPassword);
        json.put("old_password", ((PasswordForm) params).oldPassword);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        // The response body is ignored, and a boxed Integer 0 is returned whatever the server
        // sends.
        return 0;
    }
}
