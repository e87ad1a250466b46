/*
 * Wraps one GATT result in a Runnable so it can be run later, and passes it to the owner's
 * Callback. The constructor only stores the fields. run picks a branch by kind, casts payload to
 * the type that branch expects and calls the matching Callback method with the stored status. The
 * callback is read from owner when the task runs, so if the callback was cleared before then, the
 * event is dropped without error.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a GATT event to the owner's callback. Kind 0 is a characteristic write, 1 a descriptor
 * write, and any other value is service discovery. status is the GATT status in every branch.
 */
public final class GattCallbackRunnable implements Runnable {
    public final int kind;

    public final GattClient owner;

    public final int status;
    public final Object payload;

    /**
     * Nothing is checked here. A payload of the wrong type for kind fails only when run casts it,
     * with a ClassCastException.
     */
    public GattCallbackRunnable(GattClient owner, Object payload, int status, int kind) {

        this.kind = kind;

        this.owner = owner;

        this.payload = payload;

        this.status = status;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient characteristicClient = this.owner;

                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.payload;

                int writeStatus = this.status;

                // checkNotNullParameter throws if owner or the characteristic is null, and this
                // happens before the callback is looked up.
                Intrinsics.checkNotNullParameter(characteristicClient, "this$0");

                Intrinsics.checkNotNullParameter(characteristic, "$characteristic");

                GattClient.Callback callback = characteristicClient.callback;

                // A null callback means nobody is listening, and the event is discarded with no
                // error.
                if (callback != null) {

                    callback.onCharacteristicWrite(characteristic, writeStatus);

                    return;

                }

                return;

            case 1:

                GattClient descriptorClient = this.owner;

                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) this.payload;

                int descriptorStatus = this.status;

                Intrinsics.checkNotNullParameter(descriptorClient, "this$0");

                Intrinsics.checkNotNullParameter(descriptor, "$descriptor");

                GattClient.Callback descriptorCallback = descriptorClient.callback;

                if (descriptorCallback != null) {

                    descriptorCallback.onDescriptorWrite(descriptor, descriptorStatus);

                    return;

                }

                return;

            default:

                GattClient discoveryClient = this.owner;

                int discoveryStatus = this.status;

                // The list is checked for null only when a callback exists, so a null list with no
                // callback passes without an error.
                List services = (List) this.payload;

                Intrinsics.checkNotNullParameter(discoveryClient, "this$0");

                GattClient.Callback discoveryCallback = discoveryClient.callback;

                if (discoveryCallback != null) {

                    Intrinsics.checkNotNullExpressionValue(services, "services");

                    discoveryCallback.onServicesDiscovered(discoveryStatus, services);

                    return;

                }

                return;

        }

    }

}
