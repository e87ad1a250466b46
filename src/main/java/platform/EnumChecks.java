/*
 * Throws a NullPointerException naming the expression when an int-encoded enum value is 0.
 */
package platform;

/** Null checks for unboxed enums, where 0 stands for null. */
public final class EnumChecks {
    private EnumChecks() {
    }

    public static void checkNotNull(int value, String expression) {
        if (value == 0) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
