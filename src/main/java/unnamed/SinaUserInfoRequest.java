package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbianlife.R;

import com.android.volley.toolbox.aa;
import com.android.volley.toolbox.z;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the Sina Weibo users/show endpoint directly, without the app's API envelope.
 */
public final class SinaUserInfoRequest implements ErrorListener, ErrorCallback2 {
    protected SuccessCallback successListener;
    protected ErrorCallback errorListener;
    private z volleyRequest;
    private Context context;

    public SinaUserInfoRequest(Context ctx, SuccessCallback aListener, ErrorCallback aErrorListener) {
        volleyRequest = new z(0, "https://api.weibo.com/2/users/show.json", this, this);
        // 120 s timeout, one retry, backoff multiplier 1.0.
        volleyRequest.a(new RequestRetryPolicy(
                120000, 1, 1.0f
        ));
        context = ctx;
        successListener = aListener;
        errorListener = aErrorListener;
    }

    /**
     * Must run before execute, otherwise no token or uid is sent.
     */
    public final SinaUserInfoRequest withAuth(SinaAuth auth) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", auth.accessToken);
        params.put("uid", auth.uid);
        volleyRequest.a(params);
        return this;
    }

    public final void execute() {
        aa.a(context, new RequestStack(new ConnectionFactory())).a(volleyRequest);
    }

    @Override
    public final void onErrorResponse(RequestError volleyError) {
        errorListener.onError(ErrorFactory.fromVolleyError(context, volleyError));
    }

    @Override
    public final void onResponse(Object _response) {
        String response = (String)_response;
        LogUtil.d("SinaUserInfo", "sina user info response is " + response);
        try {
            JSONObject json = new JSONObject(response);
            // The service reports failures inside a normal response, so a present error_code is
            // routed to the error callback.
            if(json.has("error_code")){
                int errorCode = json.optInt("error_code");
                String errorMsg = json.optString("error");
                errorListener.onError(ErrorFactory.newError(errorCode, errorMsg));
            } else {
                successListener.onSuccess(json);
            }
        } catch (JSONException ex) {
            // 2005 marks a body that is not valid JSON.
            errorListener.onError(ErrorFactory.newError(2005,
                    context.getString(R.string.error_invalid_data)));
            ex.printStackTrace();
        }
    }
}
