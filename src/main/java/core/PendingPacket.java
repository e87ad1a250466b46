/*
 * Immutable pair of a packet and its SendOptions, kept together while queued for sending.
 */
package core;

import gaia.Packet;

/** A packet waiting in a plugin's queue with its send options. */
public final class PendingPacket {
    public final Packet packet;
    public final SendOptions options;

    public PendingPacket(Packet packet, SendOptions options) {
        this.packet = packet;
        this.options = options;
    }
}
