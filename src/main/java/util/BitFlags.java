/*
 * Computes flag values: n 1 gives 1, n 3 gives 4.
 */
package util;

public final class BitFlags {
    /** Value of the n-th flag bit, counted from 1. */
    public static int flagValue(int n) {
        return 1 << (n - 1);
    }
}
