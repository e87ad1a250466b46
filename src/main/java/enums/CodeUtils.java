package enums;

public final class CodeUtils {
    /** The values 1..n of an unboxed enum of n constants. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
