/*
 * Holds a capacity and two lock-free queues of untyped elements. There are no methods, so nothing
 * here enforces the capacity.
 */
package queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A plugin's packets: ids handed to the link and not yet sent, and packets waiting to be sent. */
public final class PacketQueues {
    public final int capacity;
    public final ConcurrentLinkedQueue<Object> sentIds = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<Object> pending = new ConcurrentLinkedQueue<>();

    public PacketQueues(int capacity) {
        this.capacity = capacity;
    }
}
