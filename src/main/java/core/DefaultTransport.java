/*
 * Shared holder of the sender, the framing and the frame version. GaiaManager writes it on
 * connect; the fields are volatile so plugin threads see the new values.
 */
package core;

import gaia.PacketFormat;

import packets.PacketSender;

/** The link's sender and framing, set while a link is up; plugins send through it. */
public final class DefaultTransport implements Transport {
    public volatile PacketSender connection;
    public volatile PacketFormat formatter;
    public volatile long version;
}
