/*
 * Drains the packet queue on its own thread, writing and flushing one packet before taking the
 * next, so packets reach the stream in queue order. A packet stays in waiting only during its
 * write. Success calls onSent then onComplete, an IOException calls onFailed, and the loop goes on
 * either way.
 */
package transfer;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the queued packets to the socket, one at a time, in order. */
public final class SendingThread extends Thread {
    public final OutputStream stream;
    public final PacketQueues queues = new PacketQueues();
    public boolean secure;
    public volatile boolean running = true;

    public SendingThread(OutputStream stream) {
        super("SendingThread");
        this.stream = stream;
    }

    @Override
    public void run() {
        while (running) {
            Packet packet;
            try {
                packet = queues.queued.take();
            } catch (InterruptedException e) {
                // An interrupt while blocked on take ends the thread; clearing running alone waits
                // until one more packet arrives.
                break;
            }
            queues.waiting.add(packet);
            try {
                if (secure) {
                    Log.d("SendingThread", "[run] " + packet.bytes.length + " bytes");
                }
                stream.write(packet.bytes);
                stream.flush();
                queues.waiting.remove(packet);
                if (packet.callback != null) {
                    packet.callback.onSent();
                    packet.callback.onComplete();
                }
            } catch (IOException e) {
                // Removing the packet here too means a failed write never leaves it in waiting.
                queues.waiting.remove(packet);
                Log.w("SendingThread", "[run] sending failed: " + e.getMessage());
                if (packet.callback != null) {
                    packet.callback.onFailed();
                }
            }
        }
    }
}
