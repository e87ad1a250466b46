/*
 * Immutable holder binding one BluetoothGatt connection for reading its services.
 */
package gatt;

import android.bluetooth.BluetoothGatt;

/** The GATT connection whose services ServicesCallable reads. */
public final class GattConnection {
    public final BluetoothGatt bluetoothGatt;

    public GattConnection(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }
}
