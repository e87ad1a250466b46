package r8;

import kotlinx.coroutines.Waiter;

/**
 * Wraps one waiter; toString prints it as WaiterEB(waiter).
 */
public final class v_2 {
    public final Waiter a;

    public v_2(Waiter waiter) {
        this.a = waiter;
    }

    @Override
    public final String toString() {
        return new StringBuilder("WaiterEB(").append(this.a).append(')').toString();
    }
}
