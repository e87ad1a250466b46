/*
 * Ignores its first argument and passes each element of the second, which must be a LinkedList, to
 * the stored consumer.
 */
package collections.listmap;

import core.Action;

import java.util.LinkedList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class ListForEachConsumer implements BiConsumer {
    public final Consumer consumer;

    public ListForEachConsumer(Action consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(Object o, Object value) {
        ((LinkedList) value).forEach(consumer);
    }
}
