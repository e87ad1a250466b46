package r8;

import p8.z_2;

public final class q_2<E> extends g_2 implements r_2<E> {
    public q_2(z7.f context, r8.b_2 channel) {
        super(context, channel);
    }

    @Override
    public final boolean b() {
        return super.b();
    }

    @Override
    public final void o0(Throwable cause, boolean handled) {
        // Report the cause only when g refuses it and nobody handled it.
        if (g.g(cause) || handled) {
            return;
        }
        z_2.a(f, cause);
    }

    @Override
    public final void p0(Object value) {
        w7.g_2 unit = (w7.g_2) value;
        // Normal completion closes the channel with no cause.
        this.g.g(null);
    }
}
