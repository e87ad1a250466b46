/*
 * Reads and writes unsigned 16-bit values stored high byte first in a byte array.
 */
package bytes;

/** Big-endian 16-bit reads and writes. */
public final class BytesUtils {
    public static int getUint16(int offset, byte[] bytes) {
        // Masking with 0xFF undoes sign extension: bytes {0x12, 0x34} give 0x1234 = 4660, and
        // {0xFF, 0xFF} give 65535 rather than -1.
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    public static void putUint16(int value, int offset, byte[] bytes) {
        // Only the low 16 bits of value are kept; 0x1234 writes 0x12 then 0x34.
        bytes[offset] = (byte) (value >> 8);
        bytes[offset + 1] = (byte) value;
    }
}
