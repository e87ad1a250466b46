/*
 * Runs one of two delayed jobs chosen by kind. The four fields are untyped, and their meaning
 * changes with the branch. The write branch sets the bytes and the write type on the
 * characteristic, then asks the owner's BluetoothGatt to write it, and skips the write if gatt is
 * null. The connect branch rejects a null device, publishes a new current device when it differs,
 * posts connecting on the result LiveState and queues a ConnectRequest that carries that same
 * result.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import app.bluetooth.WriteType;
import connect.ConnectRequest;
import app.bluetooth2.ConnectionCallback;
import app.bluetooth2.Device;
import app.bluetooth2.DeviceSourceImpl;
import app.resource.Resource;
import app.state.LiveState;
import kotlin.jvm.internal.Intrinsics;
import dispatch.Dispatcher;
import publication.PublicationManager;
import request.RequestManager;
import status.DisconnectReason;

public final class WriteOrConnectTask implements Runnable {
    // 0 writes a characteristic, any other value connects a device.
    public final int kind;

    public final Object target;

    public final Object value;

    public final Object extra;

    public final Object holder;

    /**
     * Nothing is checked here. For kind 0 the arguments must be a characteristic, a byte array, a
     * WriteType and a GattClient, in that order. For other kinds they must be a DeviceSourceImpl,
     * a Context, a Device that may be null and a LiveState.
     */
    public WriteOrConnectTask(Object target, Object value, Object extra, Object holder, int kind) {

        this.kind = kind;

        this.target = target;

        this.value = value;

        this.extra = extra;

        this.holder = holder;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) this.target;

                byte[] bytes = (byte[]) this.value;

                WriteType writeType = (WriteType) this.extra;

                GattClient gattClient = (GattClient) this.holder;

                Intrinsics.checkNotNullParameter(characteristic, "$characteristic");

                Intrinsics.checkNotNullParameter(bytes, "$value");

                Intrinsics.checkNotNullParameter(writeType, "$writeType");

                Intrinsics.checkNotNullParameter(gattClient, "this$0");

                // writeCharacteristic sends whatever the characteristic currently holds, so the
                // value and write type are set on it first. The characteristic keeps the new value
                // and type even when gatt is null and nothing is written.
                characteristic.setValue(bytes);

                characteristic.setWriteType(writeType.value);

                BluetoothGatt bluetoothGatt = gattClient.gatt;

                if (bluetoothGatt != null) {

                    bluetoothGatt.writeCharacteristic(characteristic);

                    return;

                }

                return;

            default:

                DeviceSourceImpl repository = (DeviceSourceImpl) this.target;

                Context context = (Context) this.value;

                Device device = (Device) this.extra;

                LiveState result = (LiveState) this.holder;

                Intrinsics.checkNotNullParameter(repository, "this$0");

                Intrinsics.checkNotNullParameter(context, "$context");

                Intrinsics.checkNotNullParameter(result, "$result");

                // The device is the one argument allowed to be null. It is not checked with
                // checkNotNullParameter. Instead a null device gets a DEVICE_NOT_FOUND resource
                // and an early return, so no request is queued.
                if (device == null) {

                    Log.w("ConnectionRepository", "[connect] device is null");

                    result.setValue(new Resource<>(null, DisconnectReason.DEVICE_NOT_FOUND));

                    return;

                }

                // The new device and the subscription happen only when the device differs from the
                // current one, so connecting the same device again posts nothing.
                if (!Intrinsics.areEqual(device, repository.getDevice())) {

                    repository.statusData.setValue(new Resource<>(device));

                    PublicationManager publicationManager = Dispatcher.getPublicationManager();

                    Intrinsics.checkNotNullExpressionValue(publicationManager, "getPublicationManager()");

                    publicationManager.subscribe(repository.topic);

                }

                // Connecting is delivered before the request is queued. The same sink is also handed
                // to ConnectionCallback, which reports the outcome.
                result.setValue(Resource.connecting(device));

                RequestManager requestManager = Dispatcher.getRequestManager();

                Intrinsics.checkNotNullExpressionValue(requestManager, "getRequestManager()");

                // The request is queued with the application Context taken from the given one,
                // along with the device's address and type.
                requestManager.enqueue(context.getApplicationContext(), new ConnectRequest(device.deviceAddress, device.deviceType, new ConnectionCallback(device, result)));

                return;

        }

    }

}
