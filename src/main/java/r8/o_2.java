package r8;

public final class o_2 extends h8.j_2 implements g8.l_2 {
    public final p8.h_2<w7.g_2> d;

    public o_2(p8.i_2 continuation) {
        super(1);
        this.d = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cause is ignored, so any completion resumes d with the unit value.
        Throwable cause = (Throwable) obj;
        this.d.j(w7.g_2.a);
        return w7.g_2.a;
    }
}
