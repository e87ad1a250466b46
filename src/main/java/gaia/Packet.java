/*
 * GAIA packet value with a key for matching requests to replies.
 */
package gaia;

/** A GAIA packet: vendor id, 16-bit command and payload. */
public class Packet {
    public final int vendor;
    public final int command;
    public final byte[] payload;

    public Packet(int vendor, int command, byte[] payload) {
        this.vendor = vendor;
        // The command is masked to 16 bits and a null payload becomes empty, so getPayload never
        // returns null.
        this.command = command & 0xFFFF;
        this.payload = payload != null ? payload : new byte[0];
    }

    public int getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** Matches a request with its reply. */
    public Integer getKey() {
        // The vendor goes in the high half and the command in the low half: vendor 10 with command
        // 0x0203 gives 0x000A0203.
        return (vendor << 16) | command;
    }
}
