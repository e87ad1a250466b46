package r8;

/**
 * Holds the state of a suspended awaitClose call between its suspension and resumption.
 */
@b8.e_2(c = "kotlinx.coroutines.channels.ProduceKt", f = "Produce.kt", l = {153}, m = "awaitClose")
public final class n_2 extends b8.c_2 {
    public r_2 g;
    public g8.a_2 h;
    public Object i;
    public int j;

    public n_2(z7.d_2<? super n_2> continuation) {
        super(continuation);
    }

    @Override
    public final Object l(Object result) {
        this.i = result;
        // The sign bit of j marks a resumed call before control goes back to p_2.a.
        this.j |= Integer.MIN_VALUE;
        return p_2.a(null, null, this);
    }
}
