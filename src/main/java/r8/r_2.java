package r8;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * A coroutine scope with the item-sending operations of a channel.
 */
public interface r_2<E> extends ProducerScope<E> {
}
