/*
 * Two collections safe to share between threads. SendingThread takes from queued, blocking while
 * it is empty, and keeps a packet in waiting only while it writes it.
 */
package transfer;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.common.IdCounter;

/** The sender's packets: queued to be written, and waiting (written, not yet done). */
public final class PacketQueues {
    public final IdCounter ids = new IdCounter();
    public final BlockingQueue<Packet> queued = new LinkedBlockingQueue<>();
    public final Collection<Packet> waiting = new ConcurrentLinkedQueue<>();
}
