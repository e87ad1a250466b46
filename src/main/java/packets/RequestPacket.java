/*
 * Builds a COMMAND-type V3 packet from a feature and a command; the short constructor sends an
 * empty payload.
 */
package packets;

/** A command sent to the device. */
public final class RequestPacket extends V3Packet {
    public RequestPacket(int vendor, int feature, int command) {
        this(vendor, feature, command, new byte[0]);
    }

    public RequestPacket(int vendor, int feature, int command, byte[] payload) {
        super(vendor, new PacketHeader(feature, PacketType.COMMAND, command), payload);
    }
}
