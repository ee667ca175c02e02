/*
 * A platform AccessibilityNodeProvider that drops virtualViewId, the search text, the action and
 * its arguments, and forwards each call to its NodeDelegate. As a result every virtual view gets
 * the same answers.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class TextNodeProvider extends AccessibilityNodeProvider {
    final NodeDelegate delegate;

    TextNodeProvider(NodeDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // The delegate must return an AccessibilityNodeInfo or null; anything else makes this cast
        // throw ClassCastException.
        return (AccessibilityNodeInfo) delegate.createNodeInfo();
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        return delegate.findNodesByText();
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return delegate.performAction();
    }
}
