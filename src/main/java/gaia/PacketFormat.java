/*
 * Wraps an outgoing command body into bytes for sending and reports how large a payload fits in a
 * given MTU. PlainFormat passes the body through unchanged and reserves 7 bytes of the MTU.
 * ChecksumFormat builds a frame of a 0xFF marker, the version byte, a flags byte, a one- or
 * two-byte length and the body, and appends an XOR checksum byte when checksumEnabled is true.
 */
package gaia;

import bytes.BytesUtils;

import util.BitFlags;

import kotlin.collections.ArraysKt;

public abstract class PacketFormat {

    public static final class PlainFormat extends PacketFormat {
        public static final PlainFormat INSTANCE = new PlainFormat();

        @Override // gaia.PacketFormat
        public byte[] frame(long version, byte[] bodyWithCommand) {
            return bodyWithCommand;
        }

        @Override // gaia.PacketFormat
        public int maxPayload(long version, int mtu) {
            // Example: an MTU of 23 leaves 16; no lower bound is applied.
            return (mtu - 4) - 3;
        }
    }

    public static final class ChecksumFormat extends PacketFormat {
        public final boolean checksumEnabled = false;

        @Override // gaia.PacketFormat
        public byte[] frame(long version, byte[] bodyWithCommand) {
            int transportOverhead = checksumEnabled ? 1 : 0;
            // The body begins with 4 bytes that the length field does not count, so the length
            // covers only what follows them.
            int length = bodyWithCommand.length - 4;
            int limited = length;
            if (limited < 0) {
                limited = 0;
            } else if (limited > 254 && version < 4) {
                limited = 254;
            } else if (limited > 65535) {
                limited = 65535;
            }
            // the extended flag follows the clamped length, so versions below 4 never get it
            boolean extended = limited > 255;
            int headerSize = 3 + (extended ? 2 : 1);
            int totalSize = headerSize + 4 + limited + transportOverhead;
            byte[] packet = new byte[totalSize];
            int idx = 0;
            packet[0] = -1;
            packet[1] = (byte) version;
            boolean hasChecksum = transportOverhead != 0;
            byte flags;
            if (hasChecksum && extended) {
                flags = (byte) (BitFlags.flagValue(1) + BitFlags.flagValue(2));
            } else if (hasChecksum) {
                flags = (byte) BitFlags.flagValue(1);
            } else if (!extended) {
                flags = 0;
            } else {
                flags = (byte) BitFlags.flagValue(2);
            }
            packet[2] = flags;

            if (extended) {
                BytesUtils.putUint16(limited, 3, packet);
            } else {
                packet[3] = (byte) limited;
            }
            int payloadOffset = headerSize + 0 + 0;
            // Copies limited + 4 body bytes, starting right after the header.
            ArraysKt.copyInto(bodyWithCommand, packet, payloadOffset, 0, limited + 4);

            if (hasChecksum) {
                int last = totalSize - 1;
                byte sum = 0;
                // The checksum XORs every byte before the last slot, the marker included.
                while (idx < last) {
                    sum = (byte) (sum ^ packet[idx]);
                    idx++;
                }
                packet[last] = sum;
            }
            return packet;
        }

        @Override // gaia.PacketFormat
        public int maxPayload(long version, int mtu) {
            boolean checksum = checksumEnabled;
            int transportOverhead = checksum ? 1 : 0;
            // The two-byte length is chosen only when the MTU exceeds 263, the size of a full
            // frame with a one-byte length (4 + 4 + 255).
            boolean extended = version >= 4 && mtu > 263 + transportOverhead;
            int headerSize = 3 + (extended ? 2 : 1);
            int available = (mtu > headerSize + 4 + transportOverhead) ? mtu - (headerSize + 4 + transportOverhead) : 0;
            int hardMax = version < 4 ? 254 : (extended ? 65535 : 255);
            // Example, no checksum: version 4 with MTU 512 is extended, with header 5, giving 512
            // - 9 = 503; version 3 with MTU 512 gives min(504, 254) = 254.
            return Math.min(available, hardMax);
        }
    }

    public abstract byte[] frame(long version, byte[] bodyWithCommand);

    public abstract int maxPayload(long version, int mtu);
}
