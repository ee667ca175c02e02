/*
 * Small int-array helpers: a size-rounding rule for growing arrays, a binary search over a sorted
 * prefix, and a null-tolerant equality test.
 */
package unnamed;

final class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int idealIntArraySize(final int n) {
        // Rounds n*4 up to the first 2^i - 12 and divides back by 4, e.g. n = 10 gives 40, the
        // first fit is 52 at i = 6, and the result is 13.
        int s = n * 4;
        for (int i = 4; i < 32; ++i) {
            if (s <= (1 << i) - 12) {
                s = (1 << i) - 12;
                break;
            }
        }
        return s / 4;
    }

    static int binarySearch(final int[] array, final int size, final int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // + binds tighter than >>>, so this is (lo + hi) >>> 1; only the first size elements
            // are searched and they must be ascending.
            final int mid = lo + hi >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else {
                if (midVal <= value) {
                    return mid;
                }
                hi = mid - 1;
            }
        }
        // When the value is not found, returns the complement of the insertion point, which is
        // negative; searching 6 in {2, 5, 9} ends with lo = 2 and returns -3.
        return ~lo;
    }

    public static boolean equal(final Object a, final Object b) {
        // Returns true when both are null.
        return a == b || (a != null && a.equals(b));
    }
}
