/*
 * Wraps an ERROR-type V3 packet and decodes its status when it is constructed.
 */
package packets;

/** The device's refusal of a command: its first payload byte is the status. */
public final class ErrorPacket extends V3Packet {
    public final StatusCode status;
    public final int value;

    public ErrorPacket(int vendor, PacketHeader header, byte[] payload) {
        super(vendor, header, payload);
        // A null or empty payload gives -1, which StatusCode.of maps to UNKNOWN.
        this.value = payload != null && payload.length > 0 ? payload[0] & 0xFF : -1;
        this.status = StatusCode.of(value);
    }
}
