/*
 * Delivers connection-level GATT events to the owner's Callback later. A connection state change
 * with status 0 also tears down the client: run closes the BluetoothGatt, sets owner's gatt and
 * callback to null, clears pending work on both handlers and quits their loopers, so nothing
 * posted to those handlers afterwards is run.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGatt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 is a connection state change, 1 a service change, and any other value an MTU change.
 */
public final class GattStateRunnable implements Runnable {
    public final int kind;

    public final GattClient owner;

    public final int extra;
    public final int status;

    /**
     * What status and extra mean depends on kind. For kind 0, extra is the first argument of
     * onConnectionStateChange. For the MTU branch it is the second argument of onMtuChanged. Kind
     * 1 ignores both.
     */
    public GattStateRunnable(GattClient owner, int status, int extra, int kind) {

        this.kind = kind;

        this.owner = owner;

        this.status = status;

        this.extra = extra;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient stateClient = this.owner;

                int status = this.status;

                int extra = this.extra;

                Intrinsics.checkNotNullParameter(stateClient, "this$0");

                // The callback is read before the teardown below sets owner.callback to null, so
                // the listener still hears about this state change.
                GattClient.Callback callback = stateClient.callback;

                if (status == 0) {

                    BluetoothGatt bluetoothGatt = stateClient.gatt;

                    if (bluetoothGatt != null) {

                        bluetoothGatt.close();

                    }

                    stateClient.gatt = null;

                    stateClient.callback = null;

                    // Removing with a null token clears every pending message and runnable on the
                    // handler. This happens before its looper is told to quit.
                    stateClient.callbackHandler.removeCallbacksAndMessages(null);

                    stateClient.callbackHandler.getLooper().quit();

                    stateClient.gattHandler.removeCallbacksAndMessages(null);

                    stateClient.gattHandler.getLooper().quit();

                }

                if (callback != null) {

                    callback.onConnectionStateChange(extra, status);

                    return;

                }

                return;

            case 1:

                GattClient disconnectClient = this.owner;

                Intrinsics.checkNotNullParameter(disconnectClient, "this$0");

                GattClient.Callback disconnectCallback = disconnectClient.callback;

                if (disconnectCallback != null) {

                    disconnectCallback.onServiceChanged();

                    return;

                }

                return;

            default:

                GattClient mtuClient = this.owner;

                int mtuStatus = this.status;

                int mtuExtra = this.extra;

                Intrinsics.checkNotNullParameter(mtuClient, "this$0");

                GattClient.Callback mtuCallback = mtuClient.callback;

                if (mtuCallback != null) {

                    mtuCallback.onMtuChanged(mtuStatus, mtuExtra);

                    return;

                }

                return;

        }

    }

}
