/*
 * Fallback implementation in which obtain returns null and every setter ignores its arguments. The
 * methods are not final, so version-specific subclasses can override them.
 */
package unnamed;

class AccessibilityRecordStub implements AccessibilityRecordImpl {

    @Override
    public Object obtain() {
        return null;
    }

    @Override
    public void setFromIndex(Object record, int index) {

    }

    @Override
    public void setScrollable(Object record, boolean scrollable) {

    }

    @Override
    public void setItemCount(Object record, int itemCount) {

    }

    @Override
    public void setToIndex(Object record, int index) {

    }
}
