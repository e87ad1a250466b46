/*
 * Packs and unpacks the 16-bit V3 command word, keeping its three fields as separate values.
 */
package packets;

/** A V3 command word: feature (7 bits), type (2 bits), command id (7 bits). */
public final class PacketHeader {
    public final int feature;
    public final PacketType type;
    public final int command;

    public PacketHeader(int feature, PacketType type, int command) {
        this.feature = feature;
        this.type = type;
        this.command = command;
    }

    public PacketHeader(int word) {
        // For example, 0x1A80 gives feature 0x1A80 >> 9 = 13, type bits 1 (NOTIFICATION) and
        // command 0.
        this((word >> 9) & 0x7F, PacketType.values()[(word >> 7) & 0x03], word & 0x7F);
    }

    public int toCommand() {
        // Each field is masked to 7 bits, so an out-of-range value cannot spill into its
        // neighbours.
        return (feature & 0x7F) << 9 | type.ordinal() << 7 | (command & 0x7F);
    }
}
