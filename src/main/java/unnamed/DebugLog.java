/*
 * Logs a message under tag DebugLog; silent unless LogUtils.DEBUG is true.
 */
package unnamed;

public final class DebugLog {

    public static void log(String msg) {
        Logger.debug("DebugLog", msg);
    }
}
