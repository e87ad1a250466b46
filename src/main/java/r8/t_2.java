package r8;

import java.util.concurrent.CancellationException;

/**
 * d cancels with the given cause; iterator returns a ChannelIterator.
 */
public interface t_2<E> {
    void d(CancellationException cause);

    kotlinx.coroutines.channels.ChannelIterator<E> iterator();
}
