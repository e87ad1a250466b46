/*
 * The receiving side of a channel, reduced to cancelling and iterating over items.
 */
package r8;

import java.util.concurrent.CancellationException;

/**
 * cancel cancels with the given cause; iterator returns a ChannelIterator.
 */
public interface ReceiveChannel<E> {
    void cancel(CancellationException cause);

    kotlinx.coroutines.channels.ChannelIterator<E> iterator();
}
