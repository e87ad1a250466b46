/*
 * Receives one outcome of a connection attempt: an open socket, or failure.
 */
package socket;

import android.bluetooth.BluetoothSocket;

public interface ConnectListener {
    void onConnected(BluetoothSocket socket);

    void onConnectFailed();
}
