package collections.listmap;

import java.util.LinkedList;

/**
 * Each key maps to a LinkedList, so one key can hold several values.
 */
public final class MultiValueMap<K, V> {
    public final q.b_2<K, LinkedList<V>> map = new q.b_2<>();
    public final Object lock = new Object();
}
