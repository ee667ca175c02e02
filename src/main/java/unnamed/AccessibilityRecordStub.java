package unnamed;

/**
 * obtain returns null and every setter ignores its arguments; Api14 overrides all five.
 */
class AccessibilityRecordStub implements AccessibilityRecordImpl {

    @Override
    public Object obtain() {
        return null;
    }

    @Override
    public void setFromIndex2(Object record, int index) {

    }

    @Override
    public void setScrollable2(Object record, boolean scrollable) {

    }

    @Override
    public void setItemCount2(Object record, int itemCount) {

    }

    @Override
    public void setToIndex2(Object record, int index) {

    }
}
