/*
 * A V3Packet subtype that V3Packet.of picks for NOTIFICATION headers; it adds no fields.
 */
package packets;

/** A notification the device sends on its own. */
public final class SuccessPacket extends V3Packet {
    public SuccessPacket(int vendor, PacketHeader header, byte[] payload) {
        super(vendor, header, payload);
    }
}
