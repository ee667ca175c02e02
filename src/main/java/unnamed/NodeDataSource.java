package unnamed;

/**
 * The data behind a virtual accessibility node tree. This app exposes no virtual nodes, so there is
 * no node info, no action is handled and no node matches a text.
 */
public class NodeDataSource {

    public static Object createAccessibilityNodeInfo() {
        return null;
    }

    public static boolean performAction() {
        return false;
    }

    /**
     * A new empty list on each call, never null.
     */
    public static java.util.List<NodeItem> findAccessibilityNodeInfosByText() {
        return new java.util.ArrayList<NodeItem>();
    }
}
