package unnamed;

import android.support.v4.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CancelOrderTask extends DialogRequest {

	public CancelOrderTask(FragmentActivity context, SuccessCallback successCallback) {
		super(context, null, successCallback);
		apiName = "cancel_order";
	}

	@Override
	protected final void addParams(JSONObject json) throws JSONException {
		super.addParams(json);
		// If params is null, JSONObject.put removes order_id, so the key is omitted.
		json.put("order_id", params);
	}

}
