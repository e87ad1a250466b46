package transfer;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.common.BoundedCache;

/** The sender's packets: queued to be written, and waiting (written, not yet done). */
public final class PacketQueues {
    public final BoundedCache ids = new BoundedCache(4);
    public final BlockingQueue<Packet> queued = new LinkedBlockingQueue<>();
    public final Collection<Packet> waiting = new ConcurrentLinkedQueue<>();
}
