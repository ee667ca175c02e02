/*
 * Wraps an opaque accessibility record and sends each setter to one version-specific
 * AccessibilityRecordImpl, chosen once when the class is initialized and shared by all instances.
 * obtain asks that impl for a new record and wraps it, and the setters hand the wrapped record
 * back to the same impl. Before Ice Cream Sandwich the stub impl yields a null record and ignores
 * every setter, so callers need no version checks.
 */
package unnamed;

import android.os.Build;

public final class AccessibilityRecordCompat {

    private static AccessibilityRecordImpl impl;

    static {
        // The tests run from newest to oldest, so the first match wins. For example, SDK 15 fails
        // the JELLY_BEAN (16) test and gets Api15, while SDK 13 falls through to the stub.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new AccessibilityRecordApi16();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new AccessibilityRecordApi15();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new AccessibilityRecordApi14();
        } else {
            impl = new AccessibilityRecordStub();
        }
    }

    private final Object record;

    private AccessibilityRecordCompat(Object record) {
        this.record = record;
    }

    public static AccessibilityRecordCompat obtain() {
        return new AccessibilityRecordCompat(impl.obtain());
    }

    public final void setItemCount(int itemCount) {
        impl.setItemCount(record, itemCount);
    }

    public final void setScrollable(boolean scrollable) {
        impl.setScrollable(record, scrollable);
    }

    public final void setFromIndex(int index) {
        impl.setFromIndex(record, index);
    }

    public final void setToIndex(int index) {
        impl.setToIndex(record, index);
    }

    /**
     * Two wrappers are equal when they wrap equal records or both wrap null, as happens with
     * stub-obtained records.
     */
    public final boolean equals(Object obj) {
        boolean res = true;
        if (this != obj) {
            if (obj == null) {
                res = false;
            } else if (getClass() != obj.getClass()) {
                res = false;
            } else {
                AccessibilityRecordCompat other = (AccessibilityRecordCompat) obj;
                if (record == null) {
                    if (other.record != null) {
                        res = false;
                    }
                } else if (!record.equals(other.record)) {
                    res = false;
                }
            }
        }
        return res;
    }

    public final int hashCode() {
        return record == null ? 0 : record.hashCode();
    }
}
