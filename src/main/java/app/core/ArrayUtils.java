package app.core;

/**
 * Array helpers.
 */
class ArrayUtils {

    /**
     * Size of OBJECT class in bytes.
     */
    private static final int BYTES_PER_OBJECT = 8;
    /**
     * Size of integer in bytes.
     */
    private static final int BYTES_PER_INT = 4;

    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Computes a suitable int array size for at least the requested number of elements.
     */
    public static int idealIntArraySize(final int needed) {
        // needed * 4 overflows above Integer.MAX_VALUE / 4. Example: needed 6 gives 24 bytes,
        // rounded to 52, which is 13 ints.
        return idealByteArraySize(needed * BYTES_PER_INT) / BYTES_PER_INT;
    }

    /**
     * Given a requested size of a byte array, rounds it up to the next
     * power of two minus 12 bytes of overhead.
     *
     * @param request The requested size of the byte array.
     * @return The real size of the byte array.
     */
    public static int idealByteArraySize(final int request) {
        // Tries 2^i - 12 for i from 4 upward. Example: request 20 gives 20 (32 - 12), and request
        // 100 gives 116 (128 - 12).
        for (int i = BYTES_PER_INT; i < 32; i++)
            if (request <= (1 << i) - BYTES_PER_OBJECT-BYTES_PER_INT)
                return (1 << i) - BYTES_PER_OBJECT-BYTES_PER_INT;
        return request;
    }

    public static boolean equal(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null is never equal to a non-null.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Returns an index of a value in a sorted array using the binary search algorithm.
     *
     * @param array The array.
     * @param size The size of the array.
     * @param value A value to search the index of.
     * @return An positive (0 based) integer index of the given value in the sorted array;
     *          negative index of the place where the searched value should be inserted;
     */
    static int binarySearch(int[] array, int size, int value) {
        // Only the first size entries are searched, and they must be sorted ascending.
        int lo = 0, hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        // This is -(insertion point) - 1, so the result is always negative, e.g. insertion point 2
        // gives -3.
        return ~lo;  // value not present
    }
}
