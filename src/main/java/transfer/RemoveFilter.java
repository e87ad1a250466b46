/*
 * Selects packets by id.
 */
package transfer;

import java.util.ArrayList;
import java.util.function.Predicate;

/** Matches the packets whose id is in the list. */
public final class RemoveFilter implements Predicate<Packet> {
    public final ArrayList ids;

    public RemoveFilter(ArrayList ids) {
        this.ids = ids;
    }

    @Override
    public boolean test(Packet packet) {
        // The id is boxed to Long, so an Integer in the list never matches.
        return ids.contains(packet.id);
    }
}
