/*
 * The continuation object for awaitClose. It keeps the scope, block and last result across a
 * suspension. invokeSuspend re-enters awaitClose with this same object, so the call can resume
 * from label.
 */
package r8;

/**
 * Holds the state of a suspended awaitClose call between its suspension and resumption.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "kotlinx.coroutines.channels.ProduceKt", f = "Produce.kt", l = {153}, m = "awaitClose")
public final class AwaitCloseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ProducerScope scope;
    public kotlin.jvm.functions.Function0 block;
    public Object result;
    public int label;

    public AwaitCloseContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is stored before re-entry so that awaitClose can read the value or exception
        // it resumed with.
        this.result = result;
        // The sign bit of label marks a resumed call before control goes back to awaitClose.
        this.label |= Integer.MIN_VALUE;
        return kotlinx.coroutines.channels.ProduceKt.awaitClose(null, null, this);
    }
}
