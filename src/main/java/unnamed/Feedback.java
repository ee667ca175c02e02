/*
 * Sends the user's feedback text, taken from params, to the server under the feedback key.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class Feedback extends ApiRequest {

    public Feedback(FragmentActivity activity,
            SuccessCallback callback, ErrorCallback errCallback) {
        super(activity, callback, errCallback);
        apiName = "feedback";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("feedback", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        // Nothing in the reply is used here, so the result is always null.
        return null;
    }

}
