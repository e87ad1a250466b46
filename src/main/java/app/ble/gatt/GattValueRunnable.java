/*
 * Delivers GATT reads that carry a value to the owner's Callback later. Kinds 0 and 1 both call
 * onCharacteristicRead with the characteristic, the bytes and the status. Any other kind calls
 * onDescriptorRead with the descriptor and the bytes. Each branch casts payload to a
 * BluetoothGattCharacteristic or a BluetoothGattDescriptor, so a payload that does not match kind
 * fails with a ClassCastException when run.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class GattValueRunnable implements Runnable {
    public final int kind;

    public final GattClient owner;

    public final Parcelable payload;

    /**
     * The array is stored as passed, with no copy. Later changes the caller makes to the same
     * array show up in what the callback receives.
     */
    public final byte[] bytes;
    public final int status;

    public GattValueRunnable(GattClient owner, Parcelable payload, byte[] bytes, int status, int kind) {

        this.kind = kind;

        this.owner = owner;

        this.payload = payload;

        this.bytes = bytes;

        this.status = status;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient readClient = this.owner;

                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.payload;

                byte[] value = this.bytes;

                int readStatus = this.status;

                Intrinsics.checkNotNullParameter(readClient, "this$0");

                Intrinsics.checkNotNullParameter(characteristic, "$characteristic");

                // Kind 0 rejects a null array before the callback check, so it throws even when no
                // callback is set.
                Intrinsics.checkNotNullParameter(value, "$value");

                GattClient.Callback callback = readClient.callback;

                if (callback != null) {

                    callback.onCharacteristicRead(characteristic, value, readStatus);

                    return;

                }

                return;

            case 1:

                GattClient valueClient = this.owner;

                BluetoothGattCharacteristic valueCharacteristic = (BluetoothGattCharacteristic) this.payload;

                byte[] characteristicValue = this.bytes;

                int valueStatus = this.status;

                Intrinsics.checkNotNullParameter(valueClient, "this$0");

                Intrinsics.checkNotNullParameter(valueCharacteristic, "$characteristic");

                GattClient.Callback valueCallback = valueClient.callback;

                if (valueCallback != null) {

                    // Kind 1 checks the array only once a callback exists, so a null array with no
                    // callback passes without an error. Otherwise it behaves like kind 0.
                    Intrinsics.checkNotNullExpressionValue(characteristicValue, "value");

                    valueCallback.onCharacteristicRead(valueCharacteristic, characteristicValue, valueStatus);

                    return;

                }

                return;

            default:

                GattClient descriptorClient = this.owner;

                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) this.payload;

                // This branch ignores status, so none reaches onDescriptorRead.
                byte[] descriptorValue = this.bytes;

                Intrinsics.checkNotNullParameter(descriptorClient, "this$0");

                Intrinsics.checkNotNullParameter(descriptor, "$descriptor");

                GattClient.Callback descriptorCallback = descriptorClient.callback;

                // As in kind 1, a null value is rejected only when there is a callback to receive
                // it.
                if (descriptorCallback != null) {

                    Intrinsics.checkNotNullExpressionValue(descriptorValue, "value");

                    descriptorCallback.onDescriptorRead(descriptor, descriptorValue);

                    return;

                }

                return;

        }

    }

}
