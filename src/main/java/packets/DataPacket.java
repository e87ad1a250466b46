/*
 * A V3Packet subtype that adds nothing but its type; V3Packet.of picks it for RESPONSE headers.
 */
package packets;

/** The device's response to a command. */
public final class DataPacket extends V3Packet {
    public DataPacket(int vendor, PacketHeader header, byte[] payload) {
        super(vendor, header, payload);
    }
}
