/*
 * Session state lives in three fields. state is 0 for no session, 1 once the SYN is sent and 2
 * once it is open. sending means a segment is awaiting its ack, and sequence is the number that
 * ack must carry. A caller queues payloads and then calls sendControl. The device's SYN moves the
 * session to 2 and starts sendNext. Each matching ack removes the head, runs its onDone and sends
 * the next payload.
 */
package transfer;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

import transport.Channel;

/**
 * Sends queued payloads one segment at a time over the channel. The session opens with a SYN that
 * the device answers (state 1, then 2); each data segment waits for the device's ACK of its
 * sequence number before the next one goes. A RST from either side ends the session.
 */
public final class TransferSession {
    public final String tag = "TransferSession";
    public final Channel channel;
    public final Deque<QueuedPayload> queue = new ArrayDeque<>();
    public int state;
    public boolean sending;
    public int sequence;

    public TransferSession(Channel channel) {
        this.channel = channel;
    }

    /** Back to no session; with clearQueue the waiting payloads are dropped too. */
    public void resetSession(boolean clearQueue) {
        state = 0;
        sending = false;
        sequence = 0;
        if (clearQueue) {
            queue.clear();
        }
    }

    /** Opens a session (SYN) when payloads wait, else cancels the device's one (RST). */
    public boolean sendControl() {
        boolean open = !queue.isEmpty();
        if (open) {
            state = 1;
        }
        // A control segment is [type, 0] with no data, where type 2 is SYN and type 3 is RST.
        return channel.handle(new byte[]{(byte) (open ? 2 : 3), 0});
    }

    public void sendNext() {
        QueuedPayload payload = queue.peekFirst();
        // Only one segment is in flight at a time; sending stays true until its ack.
        if (payload == null || sending) {
            return;
        }
        // Byte 0 stays 0, the data type.
        byte[] segment = new byte[payload.bytes.length + 2];
        segment[1] = (byte) sequence;
        System.arraycopy(payload.bytes, 0, segment, 2, payload.bytes.length);
        sending = true;
        if (!channel.handle(segment)) {
            Log.w(tag, "Sending of a data segment has failed, terminating session.");
            resetSession(true);
        }
    }

    public void onDataSegment(Segment segment) {
        Log.w(tag, "onDataSegment: unexpected data segment ignored.");
    }

    public void onAckSegment(Segment segment) {
        // An ack with nothing in flight, or with another sequence such as a stale duplicate, is
        // ignored.
        if (!sending || segment.sequence != sequence) {
            return;
        }
        QueuedPayload payload = queue.pollFirst();
        sending = false;
        // Wraps at 256: after 255 comes 0, matching the unsigned byte Segment reads.
        sequence = (sequence + 1) & 0xFF;
        if (payload != null) {
            payload.onDone.invoke();
        }
        sendNext();
    }

    public void onSynSegment(Segment segment) {
        // A SYN in any other state is ignored, so a repeated SYN does not restart sending.
        if (state == 1) {
            state = 2;
            sendNext();
        }
    }

    public void onResetSegment(Segment segment) {
        resetSession(true);
    }
}
