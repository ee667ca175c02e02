package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartRefreshTask extends ApiRequest {

    public CartRefreshTask(Context context) {
        super(context);
        apiName = "apns";
    }

    @Override
    protected final void putParams(JSONObject json) throws JSONException {
        super.putParams(json);
        json.put("imei", TshenbianLifeApp.getAppChannel());
        // baidu_id is sent only when requestData is non-null, non-empty text.
        if (!TextUtils.isEmpty((CharSequence) requestData)) {
            json.put("baidu_id", requestData);
        }
    }

    @Override
    protected final Object parseResult(JSONObject json) {
        // The response is ignored; callers always get null.
        return null;
    }

}
