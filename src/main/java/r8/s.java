package r8;

import p8.w1_2;

public final class s<E> implements w1_2 {
    @Override
    public final void c(u8.t_2<?> segment, int index) {
        throw null;
    }
}
