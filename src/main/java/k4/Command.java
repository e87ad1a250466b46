/*
 * Frames an upgrade message as bytes: one opcode byte, a two-byte length, then the data copied in
 * after them.
 */
package k4;

/** One upgrade-protocol message: opcode, 16-bit length, data. */
public final class Command {
    public final int opcode;
    public final byte[] data;

    public Command(int opcode) {
        this(opcode, new byte[0]);
    }

    public Command(int opcode, byte[] data) {
        this.opcode = opcode;
        this.data = data;
    }

    public byte[] toBytes() {
        // Three header bytes come before the data, so 5 data bytes give an 8-byte frame whose
        // length bytes are 0 then 5.
        byte[] bytes = new byte[data.length + 3];
        bytes[0] = (byte) opcode;
        bytes[1] = (byte) (data.length >> 8);
        bytes[2] = (byte) data.length;
        System.arraycopy(data, 0, bytes, 3, data.length);
        return bytes;
    }
}
