/*
 * Base for multipart form requests. A subclass sets action and may attach files; send adds the
 * session, the action and a JSON param block as text parts and queues the request on the app's
 * request queue. The same object receives the reply as both listener and error listener. A reply
 * whose return field is 0 goes through the subclass's parseResponse to the success callback. Any
 * other return code, a body that is not JSON, or a network failure reaches the error callback as
 * an ErrorInfo.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormApiRequest implements Response.ErrorListener, Response.Listener<String> {

    protected Context context;
    protected String action = "";
    protected final SuccessCallback callback;
    protected final ErrorCallback errorCallback;
    /**
     * Read once in the constructor, so a later session change does not reach this request.
     */
    private String session = "";
    protected ApiVolleyRequest volleyRequest = new ApiVolleyRequest("http://service.example/", this, this);
    
    public FormApiRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        // 2 * 60 * 1000 gives a 120000 ms timeout, with one retry and a backoff multiplier of 1.0.
        this.volleyRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 1, 1.0f));
        this.callback = callback;
        this.errorCallback = errorCallback;
        this.context = context;
        this.session = UserManager.getInstance().getSession(context);
    }
    
    private void notifyError(ErrorInfo error) {
        if (this.errorCallback != null) {
            this.errorCallback.onError(error);
        }
    }
    
    private Map buildParams() {
        Map params = new HashMap();
        JSONObject bodyParams = new JSONObject();
        try {
            bodyParams.put("app_version", "2.2.0");
            bodyParams.put("app_id", 101);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The session goes out under the request key.
        params.put("request", this.session);
        params.put("action", this.action);
        params.put("param", bodyParams.toString());
        return params;
    }
    
    public final FormApiRequest addFile(String key, String filePath) {
        this.volleyRequest.addFile(key, filePath);
        return this;
    }
    
    protected abstract Object parseResponse(JSONObject jsonobject);
    
    public final void send() {
        // action has to be set before send, because buildParams reads it here rather than at
        // construction.
        Map params = buildParams();
        for (Iterator it = params.keySet().iterator(); it.hasNext();) {
            String key = (String)it.next();
            this.volleyRequest.addPart(key, "text/plain", (String)params.get(key));
        }
        TshenbianLifeApp.getInstance().addRequest(this.volleyRequest);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        notifyError(ErrorFactory.fromVolleyError(context, error));
    }
    
    @Override
    public final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing return field counts as -1 and is reported as an error with code -1, not
            // treated as success.
            int errno = json.optInt("return", -1);
            if (errno == 0) {
                Object result = parseResponse(json);
                if (this.callback != null) {
                    this.callback.onSuccess(result);
                }
            } else {
                notifyError(ErrorFactory.newError(errno, json.optString("msg")));
            }
        } catch (JSONException e) {
            notifyError(ErrorFactory.newError(2005, ""));
            e.printStackTrace();
        }
    }
}
