/*
 * Three characteristic write modes whose values equal Android's BluetoothGattCharacteristic
 * WRITE_TYPE constants.
 */
package app.bluetooth;

public enum WriteType {
    DEFAULT(2),
    NO_RESPONSE(1),
    SIGNED(4);

    public final int value;

    WriteType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
