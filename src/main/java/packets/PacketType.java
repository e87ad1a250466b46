/*
 * Four two-bit type values; their ordinals are the values toCommand encodes in the header.
 */
package packets;

/** Type bits of a V3 command, in wire order (V3Plugin routes by ordinal). */
public enum PacketType {
    COMMAND,
    NOTIFICATION,
    RESPONSE,
    ERROR
}
