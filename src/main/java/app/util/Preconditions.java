/*
 * Static helpers for null-tolerant equality and for argument checks that throw on bad input, plus
 * a shared function that maps any input to null.
 */
package app.util;

import io.reactivex.functions.Function;

public final class Preconditions {

  public static final EmptyFunction emptyFunction = new EmptyFunction();

  public static final class EmptyFunction implements Function<Object, Object> {
    @Override
    public Object apply(Object ignore) {
      return null;
    }
  }

  public static boolean equal(Object first, Object second) {
    // True when both are the same reference, including both null. Otherwise it delegates to
    // first.equals, and a null first gives false.
    return first == second || first != null && first.equals(second);
  }

  public static void checkNotNull(Object reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
  }

  public static void checkPositive(int value, String errorMessage) {
    if (value <= 0) {
      // For example, checkPositive(0, "count") throws with the message "count > 0 required but it
      // was 0".
      throw new IllegalArgumentException(errorMessage + " > 0 required but it was " + value);
    }
  }
}
