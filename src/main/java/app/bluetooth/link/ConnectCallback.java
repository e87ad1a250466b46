/*
 * Receives the outcome of the ConnectionThread started by BluetoothConnector.connectTo. On success
 * it replaces any old communicator with a new Communicator on the socket, wired to the owner's
 * CommunicatorCallback and reader, and starts its threads. On failure it marks the link
 * DISCONNECTED and reports CONNECTION_FAILED to the handler.
 */
package app.bluetooth.link;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import comm.Communicator;

import connection.ConnectionHandler;

import kotlin.jvm.internal.Intrinsics;

import link.Link;

import socket.ConnectListener;

import status.DeviceState;
import status.DisconnectReason;

import transfer.CommunicatorError;

public final class ConnectCallback implements ConnectListener {
    public final BluetoothConnector owner;
    public final Link.Listener listener;

    public ConnectCallback(ConnectionHandler handler, BluetoothConnector bluetoothConnector) {
        this.owner = bluetoothConnector;
        this.listener = handler;
    }

    @Override
    public final void onConnected(BluetoothSocket socket) {
        Intrinsics.checkNotNullParameter(socket, "socket");
        BluetoothConnector bluetoothConnector = this.owner;
        // The connect thread is no longer needed once a socket is in hand, so it is interrupted
        // and cleared, as connectTo does before a new attempt.
        Thread thread = bluetoothConnector.connectThread;
        if (thread != null) {
            thread.interrupt();
        }
        bluetoothConnector.connectThread = null;
        Communicator communicator = bluetoothConnector.connection;
        if (communicator != null) {
            communicator.stop();
        }
        bluetoothConnector.connection = null;
        CommunicatorCallback callback = bluetoothConnector.communicatorCallback;
        Communicator newCommunicator = new Communicator(socket, callback, bluetoothConnector.reader);
        // The communicator is stored before its threads start, so DataSender can find its sending
        // thread right away; this class leaves the state at CONNECTING, and CONNECTED is set only
        // by CommunicatorCallback.onConnected.
        bluetoothConnector.connection = newCommunicator;
        if (!newCommunicator.socket.isConnected()) {
            Log.w("Communicator", "[start] BluetoothSocket is not connected.");
            // A socket that is not connected is reported as INITIALISATION_FAILED through the same
            // callback the communicator uses, and neither thread is started.
            callback.onError(CommunicatorError.INITIALISATION_FAILED);
        } else {
            Thread receivingThread = newCommunicator.receiver;
            if (receivingThread != null) {
                receivingThread.start();
            }
            Thread sendingThread = newCommunicator.sender;
            if (sendingThread != null) {
                sendingThread.start();
            }
        }
    }

    @Override
    public final void onConnectFailed() {
        BluetoothConnector bluetoothConnector = this.owner;
        Thread thread = bluetoothConnector.connectThread;
        if (thread != null) {
            thread.interrupt();
        }
        bluetoothConnector.connectThread = null;
        this.owner.setState(DeviceState.DISCONNECTED);
        ((ConnectionHandler) this.listener).reportResult(DisconnectReason.CONNECTION_FAILED);
    }
}
