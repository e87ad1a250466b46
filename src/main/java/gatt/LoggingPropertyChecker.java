/*
 * Handles a property check by logging the formatter's mismatch message as a warning on every call,
 * without comparing any properties, and returning null instead of an exception.
 */
package gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.internal.BleIllegalOperationException;
import com.polidea.rxandroidble2.internal.RxBleLog;

public final class LoggingPropertyChecker extends PropertyChecker {
    public LoggingPropertyChecker(PropertyErrorFormatter formatter) {
        super(formatter);
    }

    @Override
    public BleIllegalOperationException check(BluetoothGattCharacteristic characteristic, int expectedProperty) {
        RxBleLog.w(formatter.formatMismatch(characteristic, expectedProperty));
        return null;
    }
}
