/*
 * Fetches one order's details, sending params as order_id, and hands the response to
 * OrderDetailSaveTask. That task writes the details to the local order table and then calls
 * onSuccess. onSuccess is empty here and serves as the hook a subclass can override.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends ActivityRequest {
    public OrderDetailRequest(FragmentActivity context) {
        super(context, null);
        apiName = "get_order_detail";
        // The tag equals the API name, get_order_detail.
        tag = apiName;
    }

    @Override
    protected final void addParams(JSONObject json) throws JSONException {
        super.addParams(json);
        json.put("order_id", this.params);
    }

    @Override
    protected final Object parseResponse(JSONObject data) {
        new OrderDetailSaveTask(this, data).execute(new OrderDetailRequest[]{this});
        // Returns null because completion is signalled later through onSuccess, after the
        // background save.
        return null;
    }

    protected void onSuccess() {}

}
