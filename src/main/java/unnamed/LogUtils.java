package unnamed;

/**
 * DEBUG switches the app's debug logging (TshenbianLifeApp turns it off at the end of onCreate).
 */
public final class LogUtils {

    public static boolean DEBUG = true;

    public static void debug(String format, Object... args) {
        // The string is formatted even when DEBUG is off; only the write is skipped.
        Logger.debug("VolleyPatterns", String.format(format, args));
    }
}
