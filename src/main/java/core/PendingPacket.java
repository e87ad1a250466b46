package core;

import gaia.Packet;

/** A packet waiting in a plugin's queue with its send options. */
public final class PendingPacket {
    public final Packet packet;
    public final GattOperation options;

    public PendingPacket(Packet packet, GattOperation options) {
        this.packet = packet;
        this.options = options;
    }
}
