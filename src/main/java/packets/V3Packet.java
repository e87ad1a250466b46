/*
 * Base of the typed V3 packets. It builds the command word from a PacketHeader, and of() decodes a
 * received word back into the matching subclass. getKey ignores the type bits, so an outgoing
 * command and whatever comes back for it map to the same key.
 */
package packets;

import gaia.Packet;

/** A V3 packet; a request and its reply share a key (vendor, feature, command id, not the type). */
public class V3Packet extends Packet {
    public final PacketHeader header;

    public V3Packet(int vendor, PacketHeader header, byte[] payload) {
        super(vendor, header.toCommand(), payload);
        this.header = header;
    }

    /** The packet of the type its command word gives. */
    public static V3Packet of(int vendor, int command, byte[] payload) {
        PacketHeader header = new PacketHeader(command);
        switch (header.type) {
            case NOTIFICATION:
                return new SuccessPacket(vendor, header, payload);
            case RESPONSE:
                return new DataPacket(vendor, header, payload);
            case ERROR:
                return new ErrorPacket(vendor, header, payload);
            default:
                // COMMAND and any other unlisted type are rebuilt as a RequestPacket, which
                // regenerates the same header.
                return new RequestPacket(vendor, header.feature, header.command, payload);
        }
    }

    @Override
    public Integer getKey() {
        // ~0x180 clears type bits 7 and 8. A command word 0x1A00 and its response 0x1B00 therefore
        // share the key (vendor << 16) | 0x1A00.
        return (vendor << 16) | (getCommand() & ~0x180);
    }
}
