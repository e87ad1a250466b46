/*
 * Makes one RFCOMM connection attempt on its own thread, so the blocking connect stays off the
 * caller's thread. The listener gets either onConnected with the open socket or onConnectFailed
 * after the failure is logged, never both.
 */
package socket;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/** Opens an RFCOMM socket to the device's service and reports the result. */
@SuppressLint("MissingPermission")
public final class ConnectionThread extends Thread {
    public final ConnectListener listener;
    public final BluetoothDevice device;
    public final UUID uuid;

    public ConnectionThread(ConnectListener listener, BluetoothDevice device, UUID uuid) {
        super("ConnectionThread");
        this.listener = listener;
        this.device = device;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(uuid);
            // connect blocks until the link is up, or throws IOException.
            socket.connect();
        } catch (IOException e) {
            Log.w("ConnectionThread", "[run] connection failed: " + e.getMessage());
            listener.onConnectFailed();
            // Returning here keeps onConnected from running with a socket that never connected.
            return;
        }
        listener.onConnected(socket);
    }
}
