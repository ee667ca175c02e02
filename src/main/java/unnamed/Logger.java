package unnamed;

public final class Logger {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
