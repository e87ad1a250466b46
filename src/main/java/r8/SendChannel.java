/*
 * The sending side of a channel, with close, a closed-state query and a close-handler hook.
 */
package r8;

/**
 * send takes a continuation and may suspend; trySend takes the item without one.
 */
public interface SendChannel<E> {
    boolean isClosedForSend();

    boolean close(Throwable cause);

    void invokeOnClose(ResumeOnClose handler);

    Object send(E item, kotlin.coroutines.Continuation<? super kotlin.Unit> cont);

    Object trySend(E item);
}
