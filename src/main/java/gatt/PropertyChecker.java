package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import ble.PropertyResult;

/**
 * Subclasses judge a characteristic against an expected property mask; the shared formatter builds
 * mismatch text.
 */
public abstract class PropertyChecker {
    public final PropertyErrorFormatter formatter;

    public PropertyChecker(PropertyErrorFormatter formatter) {
        this.formatter = formatter;
    }

    public abstract PropertyResult check(BluetoothGattCharacteristic characteristic, int expectedProperty);
}
