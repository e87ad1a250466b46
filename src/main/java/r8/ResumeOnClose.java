/*
 * A close handler that resumes a waiting coroutine: once registered through invokeOnClose, channel
 * closure becomes a resumption with Unit.
 */
package r8;

public final class ResumeOnClose extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Held as the interface type; only resumeWith is called on it.
     */
    public final kotlinx.coroutines.CancellableContinuation<kotlin.Unit> continuation;

    public ResumeOnClose(kotlinx.coroutines.CancellableContinuationImpl continuation) {
        super(1);
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        // The cause is ignored, so any completion resumes the continuation with the unit value.
        this.continuation.resumeWith(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
