/*
 * A Waiter whose invokeOnCancellation always throws a NullPointerException.
 */
package r8;

import kotlinx.coroutines.Waiter;

public final class ThrowingWaiter<E> implements Waiter {
    @Override
    public final void invokeOnCancellation(kotlinx.coroutines.internal.Segment<?> segment, int index) {
        throw null;
    }
}
