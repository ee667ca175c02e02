/*
 * The same three operations as NodeDelegate, declared separately for the ViewNode provider chain.
 */
package unnamed;

import java.util.List;

interface ViewNodeDelegate {

    Object createNodeInfo();

    List findNodesByText();

    boolean performAction();
}
