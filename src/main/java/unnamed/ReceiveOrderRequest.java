/*
 * Sends receive_order for the order id set as params, with an empty progress message. The reply's
 * score is returned, and a positive score is also added to the user's stored score.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbianlife.entity.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiveOrderRequest extends DialogRequest {

    public ReceiveOrderRequest(FragmentActivity context, SuccessCallback callback) {
        super(context, null, callback);
        apiName = "receive_order";
    }

    @Override
    protected void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        params.put("order_id", this.params);
    }

    @Override
    protected Object parseResponse(JSONObject result) {
        super.parseResponse(result);
        // A missing score gives -1; 0 or -1 is returned without changing the stored score.
        int score = result.optInt("score", -1);
        if(score > 0) {
        	UserManager.getInstance().addScore(context, score);
        }
        return score;
    }
}
