package r8;

/**
 * A coroutine scope with the item-sending operations of a channel.
 */
public interface ProducerScope<E> extends kotlinx.coroutines.channels.ProducerScope<E> {
}
