/*
 * An immutable wrapper around a single Waiter, whose string form embeds the waiter's own.
 */
package r8;

import kotlinx.coroutines.Waiter;

/**
 * Wraps one waiter; toString prints it as WaiterEB(waiter).
 */
public final class WaiterEB {
    public final Waiter waiter;

    public WaiterEB(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WaiterEB(").append(this.waiter).append(')').toString();
    }
}
