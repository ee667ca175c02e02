/*
 * Answers TextNodeProvider's calls using the static NodeDataSource methods. findNodesByText builds
 * a fresh list on each call by taking getInfo() from every NodeItem, in the order NodeDataSource
 * returns them. An empty source list gives an empty result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class TextNodeDelegate implements NodeDelegate {

    final TextNodeProviderFactory factory;
    final NodeDataSource dataSource;

    TextNodeDelegate(TextNodeProviderFactory factory, NodeDataSource dataSource) {
        this.factory = factory;
        this.dataSource = dataSource;
    }

    @Override
    public final Object createNodeInfo() {
        return NodeDataSource.createAccessibilityNodeInfo();
    }

    @Override
    public final boolean performAction() {
        // Returns whatever NodeDataSource.performAction reports; no action id is available to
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
