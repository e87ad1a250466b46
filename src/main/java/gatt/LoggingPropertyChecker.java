package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import ble.DebugLog;

import ble.PropertyResult;

public final class LoggingPropertyChecker extends PropertyChecker {
    public LoggingPropertyChecker(PropertyErrorFormatter formatter) {
        super(formatter);
    }

    @Override
    public PropertyResult check(BluetoothGattCharacteristic characteristic, int expectedProperty) {
        // Logs the mismatch text without comparing the properties at all, and gives callers null.
        DebugLog.log(formatter.formatMismatch(characteristic, expectedProperty));
        return null;
    }
}
