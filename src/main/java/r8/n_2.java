package r8;

/**
 * Holds the state of a suspended awaitClose call between its suspension and resumption.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kotlinx.coroutines.channels.ProduceKt", f = "Produce.kt", l = {153}, m = "awaitClose")
public final class n_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public r_2 g;
    public kotlin.jvm.functions.Function0 h;
    public Object i;
    public int j;

    public n_2(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.i = result;
        // The sign bit of j marks a resumed call before control goes back to awaitClose.
        this.j |= Integer.MIN_VALUE;
        return kotlinx.coroutines.channels.ProduceKt.awaitClose(null, null, this);
    }
}
