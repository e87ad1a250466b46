/*
 * Holds two mutable GATT characteristic references, command and data, both null until assigned.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicHolder {
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic dataCharacteristic;
}
