/*
 * Drives a Bluetooth link to one device through UUID lookup, socket connection, data transfer and
 * teardown. connect posts a UUID lookup whose result arrives in DiscoveryCallback, which picks a
 * service UUID and calls connectTo. connectTo starts a ConnectionThread that reports to
 * ConnectCallback, which builds the Communicator whose events go to CommunicatorCallback. The
 * device, service UUID, connect thread and communicator are mutable fields that the callbacks and
 * DataSender read or replace, so each new attempt first interrupts the old thread and stops the
 * old communicator.
 */
package app.bluetooth.link;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import comm.Communicator;

import connection.ConnectionHandler;
import packets.PacketSender;

import bluetooth.uuid.UuidFetcher;

import dispatch.Dispatcher;

import gaia.GaiaReader;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import link.Link;

import socket.ConnectionThread;

import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

import app.concurrent.ReaderTask;

import transfer.ReceivingThread;
import transfer.SendingThread;

import util.BluetoothUtils;

@SuppressLint("MissingPermission")
public final class BluetoothConnector extends Link {
    /**
     * Created once per connector and returned by getDataSender; it reads the current connection
     * field on every call, so it keeps working across reconnects.
     */
    public final DataSender dataSender;
    public final DiscoveryCallback discoveryCallback;
    public final ConnectCallback connectCallback;
    public final CommunicatorCallback communicatorCallback;
    /**
     * Last device and UUID accepted by connectTo; reconnect reuses them, and they stay null until
     * an attempt passes the device type check.
     */
    public BluetoothDevice device;
    public UUID serviceUuid;
    public Communicator connection;
    public ConnectionThread connectThread;

    public BluetoothConnector(DeviceDescriptor descriptor, ConnectionHandler handler, GaiaReader reader) {
        super(1, descriptor, handler, reader);
        this.dataSender = new DataSender(this);
        this.discoveryCallback = new DiscoveryCallback(handler, this);
        this.connectCallback = new ConnectCallback(handler, this);
        this.communicatorCallback = new CommunicatorCallback(handler, this);
    }

    /**
     * Fixed service UUIDs that DiscoveryCallback tries in order; defaultUuid holds the same value
     * as serialPortUuid, so the fallback retries the serial port UUID.
     */
    public static final class ServiceUuids {
        public static final UUID serialPortUuid;
        public static final UUID secondaryUuid;
        public static final UUID defaultUuid;

        static {
            UUID serialPort = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            Intrinsics.checkNotNullExpressionValue(serialPort, "fromString(\"00001101-0000-1000-8000-00805F9B34FB\")");
            serialPortUuid = serialPort;
            UUID secondary = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
            Intrinsics.checkNotNullExpressionValue(secondary, "fromString(\"00001107-D102-11E1-9B23-00025B00A5A5\")");
            secondaryUuid = secondary;
            defaultUuid = serialPort;
        }
    }

    @Override
    public final DisconnectReason connect(Context context, BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(context, "context");
        UuidFetcher uuidFetcher = new UuidFetcher(this.discoveryCallback, bluetoothDevice);
        Dispatcher.getInstance().post(new ReaderTask(uuidFetcher, 6, context));
        return DisconnectReason.IN_PROGRESS;
    }

    @Override
    public final DisconnectReason reconnect() {
        String tag = info.tag;
        // State ordinal 1 yields IN_PROGRESS and ordinal 2 yields ALREADY_CONNECTED without
        // changing anything; otherwise the stored device and UUID are reused, with serialPortUuid
        // when no UUID has been stored.
        int ordinal = state.ordinal();
        if (ordinal == 1) {
            return DisconnectReason.IN_PROGRESS;
        }
        if (ordinal == 2) {
            return DisconnectReason.ALREADY_CONNECTED;
        }
        BluetoothAdapter adapter = BluetoothUtils.getAdapter(null);
        if (adapter == null) {
            return DisconnectReason.NO_BLUETOOTH;
        }
        BluetoothDevice bluetoothDevice = this.device;
        if (bluetoothDevice == null) {
            return DisconnectReason.DEVICE_NOT_FOUND;
        }
        UUID uuid = this.serviceUuid;
        if (uuid == null) {
            uuid = ServiceUuids.serialPortUuid;
        }
        return connectTo(adapter, bluetoothDevice, uuid);
    }

    public final DisconnectReason connectTo(BluetoothAdapter bluetoothAdapter, BluetoothDevice bluetoothDevice, UUID uuid) {
        bluetoothDevice.getAddress();
        // Types 1 and 3 are the platform's classic and dual-mode device types; a device of any
        // other type is rejected before any field or state changes.
        if (bluetoothDevice.getType() != 1 && bluetoothDevice.getType() != 3) {
            return DisconnectReason.DEVICE_NOT_COMPATIBLE;
        }
        this.device = bluetoothDevice;
        this.serviceUuid = uuid;
        setState(DeviceState.CONNECTING);
        // Any previous attempt and open communicator are torn down before the new thread starts,
        // so the fields hold at most one ConnectionThread and one Communicator for this link.
        Thread thread = this.connectThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.connectThread = null;
        Communicator communicator = this.connection;
        if (communicator != null) {
            communicator.stop();
        }
        this.connection = null;
        bluetoothAdapter.cancelDiscovery();
        ConnectionThread connectionThread = new ConnectionThread(this.connectCallback, bluetoothDevice, uuid);
        this.connectThread = connectionThread;
        connectionThread.start();
        return DisconnectReason.IN_PROGRESS;
    }

    @Override
    public final void disconnect() {
        String tag = info.tag;
        int ordinal = state.ordinal();
        // Ordinals 0 and 3 return without change; otherwise the state passes through DISCONNECTING
        // while the thread and communicator are released, and ends at DISCONNECTED.
        if (ordinal == 0 || ordinal == 3) {
            return;
        }
        setState(DeviceState.DISCONNECTING);
        Thread thread = this.connectThread;
        if (thread != null) {
            thread.interrupt();
        }
        this.connectThread = null;
        Communicator communicator = this.connection;
        if (communicator != null) {
            communicator.stop();
        }
        this.connection = null;
        setState(DeviceState.DISCONNECTED);
    }

    @Override
    public final PacketSender getDataSender() {
        return this.dataSender;
    }

    @Override
    public final void setKeepAlive(boolean secureMode) {
        // Copies the flag into the secure field of the current communicator's sending and
        // receiving threads; with no connection the call does nothing.
        Communicator communicator = this.connection;
        if (communicator != null) {
            SendingThread sendingThread = communicator.sender;
            if (sendingThread != null) {
                sendingThread.secure = secureMode;
            }
            ReceivingThread receivingThread = communicator.receiver;
            if (receivingThread != null) {
                receivingThread.secure = secureMode;
            }
        }
    }
}
