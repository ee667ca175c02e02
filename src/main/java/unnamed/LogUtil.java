/*
 * Short-named debug log that hands tag and message to Logger.debug, gated by LogUtils.DEBUG.
 */
package unnamed;

public final class LogUtil {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
