package unnamed;

/**
 * Wraps one platform AccessibilityNodeInfo (kept as Object).
 */
public class NodeItem {

    private final Object info;

    /**
     * info is stored as given; null is accepted.
     */
    public NodeItem(Object info) {
        this.info = info;
    }

    public final Object getInfo() {
        return info;
    }
}
