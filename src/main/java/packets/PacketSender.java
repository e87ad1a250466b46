/*
 * The contract for a link's outgoing path. It sends framed bytes with reliability and segmentation
 * flags plus a callback, and drops or cancels packets by the ids that sendData returned. It also
 * reports connection state, queue capacity, reliability and maximum packet size.
 */
package packets;

import java.util.ArrayList;

/** Sends framed bytes over a link. sendData returns the packet's id, or -1 when nothing was sent. */
public interface PacketSender {

    boolean isConnected();

    long sendData(byte[] bytes, boolean reliable, boolean segmented, PacketCallback callback);

    void removeAll(ArrayList ids);

    void cancelWaiting(ArrayList ids);

    void cancelQueued(ArrayList ids);

    int getQueueCapacity();

    boolean isReliable();

    int getMaxPacketSize();

    /** onSent when the bytes are handed to the link, onComplete when they went out, else onFailed. */
    interface PacketCallback {
        void onSent();

        void onFailed();

        void onComplete();
    }
}
