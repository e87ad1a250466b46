/*
 * Adapts a GattLink to the PacketSender interface. Size, connection and capacity queries are
 * answered from the link's fields. Bytes are sent either as a direct GATT characteristic write or
 * through the segmented transfer session. Segmented sends are queued under the session lock, then
 * start a handshake or the next send depending on the session state. Cancelling resets the session
 * and sends a control segment, resetting again if that send fails.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;
import app.ble.gatt.BleConnection;
import app.ble.gatt.GattOperation;
import status.DeviceState;
import kotlin.jvm.internal.Intrinsics;
import packets.PacketSender;
import packets.PacketSender.PacketCallback;
import transfer.QueuedPayload;
import transfer.TransferSession;

import java.util.ArrayList;

public final class LinkAdapter implements PacketSender {
    public final GattLink connection;

    public LinkAdapter(GattLink owner) {
        this.connection = owner;
    }

    @Override
    public final int getMaxPacketSize() {
        GattConnection session = this.connection.session;
        // Falls back to 23 while the link has no session; otherwise the session's mtu is returned
        // as it is.
        return session != null ? session.mtu : 23;
    }

    @Override
    public final boolean isConnected() {
        // True only in the CONNECTED state; any other DeviceState counts as not connected.
        return this.connection.getState() == DeviceState.CONNECTED;
    }

    @Override
    public final void cancelWaiting(ArrayList arrayList) {
    }

    /**
     * The list argument is not used. State 0 means no session, so there is nothing to reset. Runs
     * under the session's lock, like queueing and segment handling.
     */
    @Override
    public final void removeAll(ArrayList arrayList) {
        TransferSession transferSession = this.connection.transfer;
        synchronized (transferSession) {
            if (transferSession.state == 0) {
                Log.i(transferSession.tag, "cancelTransfer: no ongoing transfer to cancel.");
            } else {
                transferSession.resetSession(true);
                // A failed control send triggers a second reset, with a warning logged.
                if (!transferSession.sendControl()) {
                    Log.w(transferSession.tag, "Sending of RST segment has failed, terminating session.");
                    transferSession.resetSession(true);
                }
            }
        }
    }

    @Override
    public final long sendData(byte[] bytes, boolean reliable, boolean segmented, PacketCallback callback) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        GattLink owner = this.connection;
        BluetoothGattCharacteristic characteristic = owner.characteristics.commandCharacteristic;
        // The characteristic and session checks run before either path, so -1 means nothing was
        // queued or written.
        if (characteristic == null) {
            return -1;
        }
        GattConnection session = owner.session;
        if (session == null) {
            return -1;
        }
        if (segmented) {
            // queued through the segmented transfer session instead of a direct write
            callback.onSent();
            TransferSession transferSession = this.connection.transfer;
            CompletionNotifier notifier = new CompletionNotifier(callback);
            synchronized (transferSession) {
                transferSession.queue.addLast(new QueuedPayload(bytes, notifier));
                int mode = transferSession.state;
                // In state 0 a control segment is sent to open a session, with a reset if it
                // cannot be sent. In state 2 with nothing in flight, the next queued payload goes
                // out at once. Any other state leaves the payload waiting in the queue.
                if (mode == 0) {
                    if (!transferSession.sendControl()) {
                        transferSession.resetSession(true);
                    }
                } else if (mode == 2 && !transferSession.sending) {
                    transferSession.sendNext();
                }
            }
            // 0 is returned even if the control send failed and the session was reset.
            return 0;
        } else {
            BleConnection gatt = session.gatt;
            // Direct writes use the DEFAULT write type and the link's keepAlive; the result comes
            // from enqueue, or is -1 when the session holds no GATT connection.
            return gatt != null ? gatt.enqueue(new GattOperation.WriteCharacteristicOperation(characteristic, bytes, WriteType.DEFAULT, callback, this.connection.keepAlive)) : -1;
        }
    }

    @Override
    public final boolean isReliable() {
        return false;
    }

    @Override
    public final void cancelQueued(ArrayList arrayList) {
    }

    @Override
    public final int getQueueCapacity() {
        return this.connection.windowSize;
    }
}
