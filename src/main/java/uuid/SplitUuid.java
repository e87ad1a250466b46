/*
 * Joins the two parts before parsing; an invalid result throws IllegalArgumentException.
 */
package uuid;

import java.util.UUID;

/** A UUID given as its first eight hex digits and the rest. */
public abstract class SplitUuid {
    public final UUID uuid;

    public SplitUuid(String head, String tail) {
        this.uuid = UUID.fromString(head + tail);
    }
}
