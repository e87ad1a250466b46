/*
 * Parses a received segment; a one-byte segment gets sequence 0 and empty data.
 */
package transfer;

import java.util.Arrays;

/** A segment on the data characteristic: [type, sequence, data...]; types 0 data, 1 ack, 2 syn, 3 reset. */
public final class Segment {
    public final int type;
    public final int sequence;
    public final byte[] data;

    public Segment(byte[] bytes) {
        this.type = bytes[0];
        // The mask reads the sequence unsigned, so 0xFF gives 255, not -1; type is read signed.
        this.sequence = bytes.length > 1 ? bytes[1] & 0xFF : 0;
        this.data = bytes.length > 2 ? Arrays.copyOfRange(bytes, 2, bytes.length) : new byte[0];
    }
}
