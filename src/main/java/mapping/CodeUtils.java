/*
 * Maps priority codes by subtracting one, so 2 (high) becomes 1.
 */
package mapping;

public final class CodeUtils {
    /** Unboxed connection priority (1 balanced, 2 high, 3 low power) to the platform's 0..2. */
    public static int toPlatform(int priority) {
        return priority - 1;
    }
}
