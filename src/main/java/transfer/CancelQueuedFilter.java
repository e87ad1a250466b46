/*
 * Selects packets by id, for example for removeIf on a queue.
 */
package transfer;

import java.util.ArrayList;
import java.util.function.Predicate;

/** Matches the packets whose id is in the list. */
public final class CancelQueuedFilter implements Predicate<Packet> {
    public final PacketQueues queues;
    public final ArrayList ids;

    public CancelQueuedFilter(PacketQueues queues, ArrayList ids) {
        this.queues = queues;
        this.ids = ids;
    }

    @Override
    public boolean test(Packet packet) {
        // The long id is boxed to Long, so the list must hold Long values; an Integer 5 never
        // matches id 5.
        return ids.contains(packet.id);
    }
}
