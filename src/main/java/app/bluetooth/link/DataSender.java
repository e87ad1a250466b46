/*
 * Exposes the owner's current Communicator as a PacketSender: packets get ids and go onto the
 * sending thread's queue, and callers can cancel or remove them later. Every method reads
 * owner.connection afresh, so without a connection or sending thread a send returns -1 and the
 * cancel methods do nothing. Capacity is read from SenderConfig when the sender is built, and
 * reliability is reported as true regardless of the link.
 */
package app.bluetooth.link;

import android.util.Log;

import comm.Communicator;

import config.SenderConfig;

import packets.PacketSender;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;


import status.DeviceState;

import transfer.CancelQueuedFilter;
import transfer.CancelWaitingFilter;
import transfer.Packet;
import transfer.PacketQueues;
import transfer.RemoveFilter;
import transfer.SendingThread;

public final class DataSender implements PacketSender {
    public final int queueCapacity;
    public final BluetoothConnector owner;

    public DataSender(BluetoothConnector bluetoothConnector) {
        this.owner = bluetoothConnector;
        queueCapacity = SenderConfig.queueCapacity;
    }

    @Override
    public final int getQueueCapacity() {
        return this.queueCapacity;
    }

    @Override
    public final boolean isConnected() {
        // Only the CONNECTED state counts; CONNECTING and DISCONNECTING both report false.
        return this.owner.getState() == DeviceState.CONNECTED;
    }

    @Override
    public final boolean isReliable() {
        return true;
    }

    @Override
    public final int getMaxPacketSize() {
        return this.owner.maxPacketSize;
    }

    @Override
    public final long sendData(byte[] bytes, boolean reliable, boolean segmented, PacketCallback packetCallback) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        Communicator connection = this.owner.connection;
        if (connection != null) {
            SendingThread sendingThread;
            // The sender reference is read under the communicator's lock; the queueing that
            // follows runs outside that lock.
            synchronized (connection) {
                sendingThread = connection.sender;
                if (sendingThread == null) {
                    Log.w("Communicator", "[sendData] No sending thread running");
                    return -1L;
                }
            }
            final PacketQueues queues = sendingThread.queues;
            // Ids come from a shared atomic counter and rise by one per packet across callers:
            // with the counter at 41 this packet gets id 42, which is returned to the caller,
            // while -1 marks failure.
            final long id = queues.ids.counter.incrementAndGet();
            final Packet packet = new Packet(id, bytes, reliable, packetCallback);
            queues.queued.offer(packet);
            return id;
        }
        return -1L;
    }

    @Override
    public final void cancelWaiting(ArrayList items) {
        Communicator communicator = this.owner.connection;
        if (communicator != null) {
            SendingThread sendingThread = communicator.sender;
            if (sendingThread != null) {
                final PacketQueues queues = sendingThread.queues;
                // Only the waiting queue is filtered here; packets still in the queued queue are
                // untouched.
                queues.waiting.removeIf(new CancelWaitingFilter(queues, items));
            }
        }
    }

    @Override
    public final void cancelQueued(ArrayList items) {
        Communicator communicator = this.owner.connection;
        if (communicator != null) {
            SendingThread sendingThread = communicator.sender;
            if (sendingThread != null) {
                final PacketQueues queues = sendingThread.queues;
                queues.queued.removeIf(new CancelQueuedFilter(queues, items));
            }
        }
    }

    @Override
    public final void removeAll(ArrayList items) {
        Communicator communicator = this.owner.connection;
        if (communicator != null) {
            SendingThread sendingThread = communicator.sender;
            if (sendingThread != null) {
                final PacketQueues queues = sendingThread.queues;
                // One filter object is applied to both queues, the waiting queue first and then
                // the queued one.
                final RemoveFilter filter = new RemoveFilter(items);
                queues.waiting.removeIf(filter);
                queues.queued.removeIf(filter);
            }
        }
    }
}
