/*
 * Version-specific record operations; records travel as Object so callers need no platform
 * accessibility types.
 */
package unnamed;

interface AccessibilityRecordImpl {

    Object obtain();

    void setFromIndex(Object record, int index);

    void setScrollable(Object record, boolean scrollable);

    void setItemCount(Object record, int itemCount);

    void setToIndex(Object record, int index);

}
