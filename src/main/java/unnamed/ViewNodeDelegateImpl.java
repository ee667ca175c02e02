/*
 * Serves ViewNodeProvider's calls by delegating to static NodeDataSource methods. findNodesByText
 * copies getInfo() from each NodeItem into a new list on every call, keeping the source order.
 * Zero items give an empty list, never null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ViewNodeDelegateImpl implements ViewNodeDelegate {

    final ViewNodeProviderFactory factory;
    final NodeDataSource dataSource;

    ViewNodeDelegateImpl(ViewNodeProviderFactory factory, NodeDataSource dataSource) {
        this.factory = factory;
        this.dataSource = dataSource;
    }

    @Override
    public final Object createNodeInfo() {
        return NodeDataSource.createAccessibilityNodeInfo();
    }

    @Override
    public final boolean performAction() {
        // The boolean comes straight from NodeDataSource.performAction, with no action id to
        // choose by.
        return NodeDataSource.performAction();
    }

    @Override
    public final List findNodesByText() {
        List accessibilityNodeInfoList = new ArrayList();
        List<NodeItem> infoList = NodeDataSource.findAccessibilityNodeInfosByText();
        int size = infoList.size();
        for (int i = 0; i < size; i++) {
            accessibilityNodeInfoList.add((infoList.get(i)).getInfo());
        }
        return accessibilityNodeInfoList;
    }
}
