/*
 * Builds ErrorInfo values, either from a code and message given directly or from a Volley error
 * mapped to a local code with a localized message.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class ErrorFactory {
    public static ErrorInfo newError(int errorCode, String message) {
        return new ErrorInfo(errorCode, message);
    }
    
    // Maps each kind of request failure to an error code and its message.
    public static ErrorInfo fromVolleyError(Context context, VolleyError error) {
        // Checks run in order: a timeout gives 2001, a server or auth failure 2002, a network or
        // no-connection failure 2003, and anything else 2004, with 2004 also formatted into the
        // message.
        if (error instanceof TimeoutError) {
            return new ErrorInfo(2001, context.getString(R.string.error_timeout));
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return new ErrorInfo(2002, context.getString(R.string.error_server));
        } else if (error instanceof NetworkError || error instanceof NoConnectionError) {
            return new ErrorInfo(2003, context.getString(R.string.error_network));
        } else {
            return new ErrorInfo(2004, context.getString(R.string.error_unknown, 2004));
        }
    }
}
