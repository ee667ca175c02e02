package unnamed;

public final class LogUtil {

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
