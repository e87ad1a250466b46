/*
 * Keeps a LinkedList of values per key in an ArrayMap, plus a separate lock object.
 */
package collections.listmap;

import java.util.LinkedList;

public final class MultiValueMap<K, V> {
    public final androidx.collection.ArrayMap<K, LinkedList<V>> map = new androidx.collection.ArrayMap<>();
    public final Object lock = new Object();
}
