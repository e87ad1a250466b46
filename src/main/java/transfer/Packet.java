/*
 * One immutable unit of the send queue. SendingThread writes bytes and then calls onSent and
 * onComplete, or onFailed; callback may be null.
 */
package transfer;

import packets.PacketSender.PacketCallback;

/** Bytes waiting to be written to the socket. */
public final class Packet {
    public final long id;
    public final byte[] bytes;
    public final boolean reliable;
    public final PacketCallback callback;

    public Packet(long id, byte[] bytes, boolean reliable, PacketCallback callback) {
        this.id = id;
        this.bytes = bytes;
        this.reliable = reliable;
        this.callback = callback;
    }
}
