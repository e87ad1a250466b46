/*
 * Runnable that opens an LE GATT connection for the manager's client. It does nothing unless the
 * manager is running, is not yet connected and the client holds no BluetoothGatt, so posting it
 * again never opens a second connection.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public final class ConnectRunnable implements Runnable {
    public final BleConnection manager;
    public final Context context;
    /**
     * Passed straight to connectGatt as its autoConnect flag.
     */
    public final boolean autoConnect;

    @Override
    public final void run() {
        if (manager.running && !manager.connected) {
            GattClient client = manager.gatt;
            // Open the GATT connection only if none exists yet
            if (client.gatt == null) {
                // GATT callbacks run on the client's handler.
                client.gatt = client.device.connectGatt(context, autoConnect, client.gattCallback, BluetoothDevice.TRANSPORT_LE, 0, client.gattHandler);
            }
        }
    }

    public ConnectRunnable(BleConnection manager, Context context, boolean autoConnect) {
        this.manager = manager;
        this.context = context;
        this.autoConnect = autoConnect;
    }
}
