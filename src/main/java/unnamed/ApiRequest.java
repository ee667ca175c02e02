package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's requests: sends the form fields {@code request} (the session), {@code action}
 * and {@code param} (JSON with the app version, the app id and the request's own params) to the
 * API, reads {@code return} / {@code msg} and hands the parsed result to the success callback or
 * the error to {@link #onError(ErrorInfo)}, the way FormApiRequest does.
 */
public abstract class ApiRequest implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Every request goes to this one endpoint; the action field picks the call.
     */
    private static final String URL = "http://service.example/";

    protected Context context;
    /** The action name sent as {@code action}. */
    protected String apiName = "";
    /** The request's payload, read by {@link #addParams(JSONObject)}. */
    protected Object params;
    protected SuccessCallback callback;
    protected ErrorCallback errorCallback;
    /** Volley tag the request is queued with; null means the app's shared tag. */
    protected String tag;
    protected boolean sessionRequired;
    /** Sent as a POST form when set, else as a GET query. */
    protected boolean postRequest;

    public ApiRequest(Context context) {
        this(context, null, null);
    }

    public ApiRequest(Context context, SuccessCallback callback, ErrorCallback errorCallback) {
        this.context = context;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    public ApiRequest setParams(Object params) {
        this.params = params;
        return this;
    }

    /** Puts the request's own params; overrides call super first. */
    protected void addParams(JSONObject params) throws JSONException {
        // Overrides call super first, so a key they put again replaces these base values.
        params.put("app_version", "2.2.0");
        params.put("app_id", 101);
    }

    protected abstract Object parseResponse(JSONObject json) throws JSONException;

    /** Parses the reply and calls back; some requests parse in the background instead. */
    protected void executeAsync(JSONObject json) {
        // A parse failure reports 2005 with an empty message, the same code as an unreadable reply
        // or failed params.
        Object result;
        try {
            result = parseResponse(json);
        } catch (JSONException e) {
            onError(ErrorFactory.newError(2005, ""));
            return;
        }
        // With no callback, a successful result is dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    protected void onError(ErrorInfo error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }

    public void execute() {
        // Final so the anonymous POST request can hand it back from getParams.
        final Map<String, String> form = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            // the params are built first: some requests choose their action here
            addParams(json);
        } catch (JSONException e) {
            onError(ErrorFactory.newError(2005, ""));
            return;
        }
        // The session travels as the request field on every call.
        form.put("request", UserManager.getInstance().getSession(context));
        form.put("action", apiName);
        form.put("param", json.toString());

        Request<String> request;
        if (postRequest) {
            request = new StringRequest(Request.Method.POST, URL, this, this) {
                @Override
                protected Map<String, String> getParams() {
                    return form;
                }
            };
        } else {
            // For GET, each form field becomes a query parameter, encoded by Uri.Builder.
            Uri.Builder uri = Uri.parse(URL).buildUpon();
            for (Map.Entry<String, String> field : form.entrySet()) {
                uri.appendQueryParameter(field.getKey(), field.getValue());
            }
            request = new StringRequest(Request.Method.GET, uri.build().toString(), this, this);
        }
        // A null tag queues under the app's shared tag.
        if (tag != null) {
            TshenbianLifeApp.getInstance().addRequestWithTag(request, tag);
        } else {
            TshenbianLifeApp.getInstance().addRequest(request);
        }
    }

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            onError(ErrorFactory.newError(2005, ""));
            return;
        }
        // A missing return counts as -1, so it reaches onError with msg, which is empty when
        // absent.
        int errno = json.optInt("return", -1);
        if (errno == 0) {
            executeAsync(json);
        } else {
            onError(ErrorFactory.newError(errno, json.optString("msg")));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network and HTTP failures are turned into an ErrorInfo by ErrorFactory.
        onError(ErrorFactory.fromVolleyError(context, error));
    }
}
