package r8;

public final class o_2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlinx.coroutines.CancellableContinuation<kotlin.Unit> d;

    public o_2(kotlinx.coroutines.CancellableContinuationImpl continuation) {
        super(1);
        this.d = continuation;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cause is ignored, so any completion resumes d with the unit value.
        Throwable cause = (Throwable) obj;
        this.d.resumeWith(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
