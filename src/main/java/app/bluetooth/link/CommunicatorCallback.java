/*
 * Turns events from the active Communicator into link state changes and handler reports. A
 * connection moves the owner to CONNECTED, a disconnection moves it to DISCONNECTED and drops the
 * communicator, and errors are reported to the ConnectionHandler.
 */
package app.bluetooth.link;

import comm.Communicator;

import connection.ConnectionHandler;

import link.Link;

import status.DeviceState;
import status.DisconnectReason;

import transfer.CommunicatorError;
import transfer.CommunicatorListener;

public final class CommunicatorCallback implements CommunicatorListener {
    public final BluetoothConnector owner;
    public final Link.Listener listener;

    public CommunicatorCallback(ConnectionHandler handler, BluetoothConnector bluetoothConnector) {
        this.owner = bluetoothConnector;
        this.listener = handler;
    }

    @Override
    public final void onConnected() {
        this.owner.setState(DeviceState.CONNECTED);
    }

    @Override
    public final void onDisconnected() {
        this.owner.setState(DeviceState.DISCONNECTED);
        // Stopping and clearing the field here means a later sendData or setKeepAlive finds no
        // connection and does nothing.
        BluetoothConnector bluetoothConnector = this.owner;
        Communicator communicator = bluetoothConnector.connection;
        if (communicator != null) {
            communicator.stop();
        }
        bluetoothConnector.connection = null;
    }

    @Override
    public final void onError(CommunicatorError error) {
        // A missing error or ordinal 0 means the connection failed, ordinal 1 that it was lost.
        DisconnectReason reason;
        // Errors only report a reason and leave the state as it is; any other ordinal is ignored.
        if (error == null || error.ordinal() == 0) {
            reason = DisconnectReason.CONNECTION_FAILED;
        } else if (error.ordinal() == 1) {
            reason = DisconnectReason.CONNECTION_LOST;
        } else {
            return;
        }
        ((ConnectionHandler) this.listener).reportResult(reason);
    }
}
