/*
 * Converts between unboxed enum codes and ordinals, where code = ordinal + 1 and 0 marks null.
 */
package codes;

/** Helpers for unboxed enums: values are 1-based ints, 0 stands for null. */
public final class CodeUtils {
    private CodeUtils() {
    }

    /** The values of an unboxed enum of n constants: 1..n. */
    public static int[] valuesOf(int n) {
        // Example: n = 3 gives {1, 2, 3}; n = 0 gives an empty array.
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinalOf(int value) {
        // Zero throws NullPointerException; otherwise code 1 gives ordinal 0. Negative codes are
        // not checked.
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
