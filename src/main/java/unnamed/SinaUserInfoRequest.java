/*
 * Fetches a user's profile from the Weibo users/show endpoint with Volley, outside the ApiRequest
 * base. withAuth fills the query params, and execute queues the GET. A body with error_code
 * becomes an error through ErrorFactory.newError, and any other JSON goes to the success callback
 * as a JSONObject. Text that fails to parse becomes error 2005, and network failures go through
 * ErrorFactory.fromVolleyError. Both callbacks must be non-null, since each path calls one of them
 * without a check.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.m15.app.android.tshenbianlife.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SinaUserInfoRequest implements Response.ErrorListener, Response.Listener<String> {
    protected SuccessCallback successListener;
    protected ErrorCallback errorListener;
    private StringRequest volleyRequest;
    /**
     * Read by getUrl each time the URL is built, so values added by withAuth before execute are
     * included.
     */
    private final Map<String, String> params = new HashMap<String, String>();
    private Context context;

    public SinaUserInfoRequest(Context ctx, SuccessCallback aListener, ErrorCallback aErrorListener) {
        volleyRequest = new StringRequest(Request.Method.GET, "https://api.weibo.com/2/users/show.json", this, this) {
            // A GET sends no body, so the params go into the query.
            @Override
            public String getUrl() {
                Uri.Builder uri = Uri.parse(super.getUrl()).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    uri.appendQueryParameter(param.getKey(), param.getValue());
                }
                return uri.build().toString();
            }
        };
        // A 120000 ms timeout with one retry and backoff multiplier 1.0, so the retry also waits
        // up to 120 s.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000, 1, 1.0f
        ));
        context = ctx;
        successListener = aListener;
        errorListener = aErrorListener;
    }

    /**
     * Must be called before execute; a second call replaces both values.
     */
    public final SinaUserInfoRequest withAuth(SinaAuth auth) {
        params.put("access_token", auth.accessToken);
        params.put("uid", auth.uid);
        return this;
    }

    public final void execute() {
        // A new RequestQueue is made on each execute, with a HurlStack that opens connections
        // through ConnectionFactory.
        Volley.newRequestQueue(context, new HurlStack(new ConnectionFactory())).add(volleyRequest);
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        errorListener.onError(ErrorFactory.fromVolleyError(context, volleyError));
    }

    @Override
    public final void onResponse(String response) {
        LogUtil.d("SinaUserInfo", "sina user info response is " + response);
        try {
            JSONObject json = new JSONObject(response);
            // A body carrying error_code counts as a failure even though the HTTP call succeeded,
            // and its error text becomes the message.
            if(json.has("error_code")){
                int errorCode = json.optInt("error_code");
                String errorMsg = json.optString("error");
                errorListener.onError(ErrorFactory.newError(errorCode, errorMsg));
            } else {
                successListener.onSuccess(json);
            }
        } catch (JSONException ex) {
            // 2005 marks a response that is not valid JSON; the message comes from the
            // error_invalid_data string.
            errorListener.onError(ErrorFactory.newError(2005,
                    context.getString(R.string.error_invalid_data)));
            ex.printStackTrace();
        }
    }
}
