/*
 * Operations that a node provider forwards to; none of them takes the provider's arguments.
 */
package unnamed;

import java.util.List;

interface NodeDelegate {

    Object createNodeInfo();

    List findNodesByText();

    boolean performAction();
}
