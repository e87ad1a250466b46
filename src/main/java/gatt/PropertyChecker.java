/*
 * Base type for checks that take a characteristic and the expected property bits and return a
 * BleIllegalOperationException or null, all sharing one message formatter.
 */
package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.internal.BleIllegalOperationException;

public abstract class PropertyChecker {
    public final PropertyErrorFormatter formatter;

    public PropertyChecker(PropertyErrorFormatter formatter) {
        this.formatter = formatter;
    }

    public abstract BleIllegalOperationException check(BluetoothGattCharacteristic characteristic, int expectedProperty);
}
