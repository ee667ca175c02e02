/*
 * Turns a multipart request's raw response bytes into a string and passes it on with cache headers
 * parsed from the same response.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import stubs.volley.MultipartRequest;

public final class ApiVolleyRequest extends MultipartRequest {
    public ApiVolleyRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse data) {
        String parsed;
        // The charset comes from the response headers.
        String charset = HttpHeaderParser.parseCharset(data.headers);
        try {
            parsed = new String(data.data, charset);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(data));
    }
}
