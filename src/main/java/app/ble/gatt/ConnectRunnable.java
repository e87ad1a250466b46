package app.ble.gatt;

import android.content.Context;

public final class ConnectRunnable implements Runnable {
    public final BleConnection managerfinal;
    public final Context contextfinal;
    public final boolean autoConnectfinal;

    @Override
    public final void run() {
        // Does nothing once the manager is inactive or closed, so a connect posted before close
        // has no effect.
        if (managerfinal.running && !managerfinal.connected) {
            GattClient client = managerfinal.gatt;
            // Open the GATT connection only if none exists yet
            if (client.gatt == null) {
                // Transport 2 is BluetoothDevice.TRANSPORT_LE; GATT callbacks run on the client's
                // handler.
                client.gatt = client.device.connectGatt(contextfinal, autoConnectfinal, client.gattCallback, 2, 0, client.gattHandler);
            }
        }
    }

    public ConnectRunnable(BleConnection manager, Context context, boolean autoConnect) {
        managerfinal = manager;
        contextfinal = context;
        autoConnectfinal = autoConnect;
    }
}
