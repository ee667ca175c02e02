/*
 * Deletes one saved address on the server, sending the id held in params as address_id.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAddress extends DialogRequest {

    public DeleteAddress(FragmentActivity activity,
            SuccessCallback callback) {
        super(activity, null, callback);
        apiName = "delete_address";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("address_id", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        super.parseResponse(json);
        // The result is the deleted address id, so params must be an Integer.
        return (Integer) params;
    }

}
