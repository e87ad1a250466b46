/*
 * Returns the service list currently held by the connection's BluetoothGatt, so the list is read
 * when call runs rather than when the object is built.
 */
package gatt;

import java.util.concurrent.Callable;

public final class ServicesCallable implements Callable {
    public final GattConnection connection;

    public ServicesCallable(GattConnection gattConnection) {
        this.connection = gattConnection;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.connection.bluetoothGatt.getServices();
    }
}
