package r8;

import p8.w1_2;
import strings.Builders;

/**
 * Wraps one waiter; toString prints it as WaiterEB(waiter).
 */
public final class v_2 {
    public final w1_2 a;

    public v_2(w1_2 waiter) {
        this.a = waiter;
    }

    @Override
    public final String toString() {
        return Builders.create("WaiterEB(").append(this.a).append(')').toString();
    }
}
