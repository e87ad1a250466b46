/*
 * Runs one of three delayed actions chosen by kind, using the shared owner, target, index and
 * payload fields. Kind 0, which the GattClient constructor sets, passes a descriptor and its bytes
 * to the owner's Callback through onDescriptorRead. Other kinds send bytes through the activity's
 * UpgradeDialogHelper, using a Context read from a Ref.ObjectRef when the task runs, not when it
 * is built.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.Serializable;

import jp.co.obmevan.cear_pave.MainActivity;
import app.upgrade.dialog.UpgradeDialogHelper;

public final class GattWriteRunnable implements Runnable {
    public final int kind;

    public final Object owner;

    public final Object target;
    public final int index;

    public final Serializable payload;

    /**
     * What payload must hold depends on kind. For kind 1 it must be a byte array. For any other
     * value it must be a Ref.ObjectRef whose element is a byte array, because run casts it that
     * way.
     */
    public GattWriteRunnable(MainActivity mainActivity, Ref.ObjectRef contextRef, int index, Serializable serializable, int kind) {

        this.kind = kind;

        this.owner = mainActivity;

        this.target = contextRef;

        this.index = index;

        this.payload = serializable;

    }

    /**
     * This constructor always sets kind 0. The byte array is stored as payload, which is allowed
     * because arrays are Serializable.
     */
    public GattWriteRunnable(GattClient owner, BluetoothGattDescriptor descriptor, byte[] value, int index) {

        this.kind = 0;

        this.owner = owner;

        this.target = descriptor;

        this.payload = value;

        this.index = index;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient client = (GattClient) this.owner;

                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) this.target;

                byte[] value = (byte[]) this.payload;

                int index = this.index;

                Intrinsics.checkNotNullParameter(client, "this$0");

                Intrinsics.checkNotNullParameter(descriptor, "$descriptor");

                Intrinsics.checkNotNullParameter(value, "$value");

                GattClient.Callback callback = client.callback;

                if (callback != null) {

                    callback.onDescriptorRead(descriptor, value);

                    return;

                }

                return;

            case 1:

                MainActivity activity = (MainActivity) this.owner;

                Ref.ObjectRef context = (Ref.ObjectRef) this.target;

                byte[] values = (byte[]) this.payload;

                Intrinsics.checkNotNullParameter(activity, "this$0");

                Intrinsics.checkNotNullParameter(context, "$context");

                Intrinsics.checkNotNullParameter(values, "$values");

                // If _pave is still null, throwUninitializedPropertyAccessException throws and the
                // send is never attempted. The throw null after it is never reached.
                UpgradeDialogHelper pave = activity._pave;

                if (pave != null) {

                    // The Context is read from the Ref when the task runs, so whatever the holder
                    // contains at that moment is used.
                    pave.send((Context) context.element, this.index, values);

                    return;

                } else {

                    Intrinsics.throwUninitializedPropertyAccessException("_pave");

                    throw null;

                }

            default:

                MainActivity mainActivity = (MainActivity) this.owner;

                Ref.ObjectRef contextRef = (Ref.ObjectRef) this.target;

                int sendIndex = this.index;

                // In this branch the bytes are also held in a Ref. Both the Context and the array
                // are taken from their holders only when the task runs.
                Ref.ObjectRef byteArray = (Ref.ObjectRef) this.payload;

                Intrinsics.checkNotNullParameter(mainActivity, "this$0");

                Intrinsics.checkNotNullParameter(contextRef, "$context");

                Intrinsics.checkNotNullParameter(byteArray, "$byteArray");

                UpgradeDialogHelper helper = mainActivity._pave;

                if (helper != null) {

                    helper.send((Context) contextRef.element, sendIndex, (byte[]) byteArray.element);

                    return;

                } else {

                    Intrinsics.throwUninitializedPropertyAccessException("_pave");

                    throw null;

                }

        }

    }

}
