package unnamed;

/**
 * Records are passed as Object, so the stub can implement this without the AccessibilityRecord
 * type.
 */
interface AccessibilityRecordImpl {

    Object obtain();

    void setFromIndex2(Object record, int index);

    void setScrollable2(Object record, boolean scrollable);

    void setItemCount2(Object record, int itemCount);

    void setToIndex2(Object record, int index);

}
