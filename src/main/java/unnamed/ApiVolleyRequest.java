package unnamed;

import java.io.UnsupportedEncodingException;

public final class ApiVolleyRequest extends com.android.volley.toolbox.u {
    public ApiVolleyRequest(String s, iq listener, ip errorlistener) {
        super(s, listener, errorlistener);
    }

    @Override
    protected final io a(if_ data) {
        String s;
        String charset = com.android.volley.toolbox.h.a(data.c);
        try {
            s = new String(data.b, charset);
        } catch (UnsupportedEncodingException e) {
            s = new String(data.b);
        }
        return io.a(s, com.android.volley.toolbox.h.a(data));
    }
}
