/*
 * A coroutine that owns a channel and closes it when it ends: with no cause on success, and with
 * the failure cause on cancellation.
 */
package r8;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.channels.ChannelCoroutine;

public final class ProducerCoroutine<E> extends ChannelCoroutine<E> implements ProducerScope<E> {
    public ProducerCoroutine(kotlin.coroutines.CoroutineContext context, kotlinx.coroutines.channels.Channel channel) {
        super(context, channel, true, true);
    }

    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void onCancelled(Throwable cause, boolean handled) {
        // Report the cause only when the channel refuses it and nobody handled it.
        if (get_channel().close(cause) || handled) {
            return;
        }
        // The cause goes to the context's exception handler so that it is not silently lost.
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), cause);
    }

    @Override
    public final void onCompleted(kotlin.Unit value) {
        // Normal completion closes the channel with no cause.
        get_channel().close(null);
    }
}
