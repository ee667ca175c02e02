package unnamed;

public final class DebugLog {

    public static void log(String msg) {
        Logger2.debug("DebugLog", msg);
    }
}
