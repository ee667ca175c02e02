/*
 * Backs the compat setters with the platform AccessibilityRecord. obtain takes a record from the
 * platform, and each setter casts the opaque record back to AccessibilityRecord before calling the
 * matching platform method.
 */
package unnamed;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordApi14 extends AccessibilityRecordStub {

    @Override
    public final Object obtain() {
        return AccessibilityRecord.obtain();
    }

    /**
     * A record not created by this obtain fails the cast with ClassCastException, and a null
     * record throws NullPointerException.
     */
    @Override
    public final void setFromIndex(Object record, int index) {
        ((AccessibilityRecord) record).setFromIndex(index);
    }

    @Override
    public final void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    @Override
    public final void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    @Override
    public final void setToIndex(Object record, int index) {
        ((AccessibilityRecord) record).setToIndex(index);
    }
}
