package unnamed;

import android.content.Context;

public final class ErrorFactory {
    public static ErrorInfo newError(int errorCode, String message) {
        return new ErrorInfo(errorCode, message);
    }
    
    // Maps each kind of request failure to an error code and its message.
    public static ErrorInfo fromVolleyError(Context context, iv error) {
        if (error instanceof iu) {
            return new ErrorInfo(2001, context.getString(2131230768));
        } else if (error instanceof it || error instanceof hs) {
            return new ErrorInfo(2002, context.getString(2131230767));
        } else if (error instanceof ie || error instanceof ig) {
            return new ErrorInfo(2003, context.getString(2131230766));
        } else {
            return new ErrorInfo(2004, context.getString(2131230769, 2004));
        }
    }
}
