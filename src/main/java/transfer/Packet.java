package transfer;

import packets.PacketSender.PacketCallback;

/** Bytes waiting to be written to the socket. */
public final class Packet {
    public final long id;
    public final byte[] bytes;
    public final boolean flag;
    public final PacketCallback callback;

    public Packet(long id, byte[] bytes, boolean flag, PacketCallback callback) {
        this.id = id;
        this.bytes = bytes;
        this.flag = flag;
        this.callback = callback;
    }
}
