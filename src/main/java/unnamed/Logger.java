package unnamed;

import android.util.Log;

/**
 * The app's log: every form writes to android.util.Log (debug forms only while LogUtils.DEBUG).
 */
public final class Logger {

    /**
     * Only the debug forms check LogUtils.DEBUG; e and error always write.
     */
    public static void debug(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
