package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import stubs.volley.MultipartRequest;

public final class ApiVolleyRequest extends MultipartRequest {
    public ApiVolleyRequest(String s, Response.Listener<String> listener, Response.ErrorListener errorlistener) {
        super(s, listener, errorlistener);
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse data) {
        String s;
        String charset = HttpHeaderParser.parseCharset(data.headers);
        try {
            s = new String(data.data, charset);
        } catch (UnsupportedEncodingException e) {
            s = new String(data.data);
        }
        return Response.success(s, HttpHeaderParser.parseCacheHeaders(data));
    }
}
