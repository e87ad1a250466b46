/*
 * Carries out one of three deferred callbacks in a single Runnable, chosen by the integer kind set
 * at construction. The three untyped fields are cast to the types that branch needs. Kind 0 ends a
 * view transition on a container and then marks the transition's operation effect complete. Kind 1
 * fires the shared-element start/end callbacks for two fragments. Any other kind hands a changed
 * characteristic value to a GATT client's listener.
 */
package app.callbacks;

import android.bluetooth.BluetoothGattCharacteristic;
import android.view.View;
import android.view.ViewGroup;

import app.ble.gatt.GattClient;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import transition.FragmentTransition;
import transition.FragmentTransitionState;

public final class CallbackRunnable implements Runnable {
    /**
     * Meaning of target, extra and payload depends on kind; objects of the wrong type make run
     * throw ClassCastException.
     */
    public final Object target;
    public final Object extra;
    public final Object payload;
    /**
     * Only 0 and 1 are matched explicitly; every other value, including negatives, takes the GATT
     * branch.
     */
    public final int kind;

    public CallbackRunnable(Object target, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind selects which deferred callback this runnable carries out
        switch (kind) {
            case 0:
                ViewGroup viewGroup = (ViewGroup) target;
                View view = (View) extra;
                FragmentTransition fragmentTransition = (FragmentTransition) payload;
                // Each check throws a NullPointerException on null; the view itself is not checked
                // here.
                Intrinsics.checkNotNullParameter(viewGroup, "$container");
                Intrinsics.checkNotNullParameter(fragmentTransition, "this$0");
                // The view leaves the container's transition state before the operation is told
                // its effect is complete.
                viewGroup.endViewTransition(view);
                fragmentTransition.info.getOperation().completeEffect(fragmentTransition);
                break;
            case 1:
                Fragment inFragment = (Fragment) target;
                Fragment outFragment = (Fragment) extra;
                FragmentTransitionState fragmentTransitionState = (FragmentTransitionState) payload;
                Intrinsics.checkNotNullParameter(fragmentTransitionState, "this$0");
                Intrinsics.checkNotNullParameter(inFragment, "inFragment");
                Intrinsics.checkNotNullParameter(outFragment, "outFragment");
                Intrinsics.checkNotNullParameter(fragmentTransitionState.sharedElements, "sharedElements");
                androidx.fragment.app.FragmentTransition.callSharedElementStartEnd(inFragment, outFragment, fragmentTransitionState.isPop, fragmentTransitionState.sharedElements, false);
                break;
            default:
                GattClient gattClient = (GattClient) target;
                BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) extra;
                byte[] value = (byte[]) payload;
                Intrinsics.checkNotNullParameter(gattClient, "this$0");
                Intrinsics.checkNotNullParameter(bluetoothGattCharacteristic, "$characteristic");
                Intrinsics.checkNotNullParameter(value, "$value");

                // With no listener registered, the value is dropped without error.
                GattClient.Callback listener = gattClient.callback;
                if (listener != null) {
                    listener.onValueChanged(bluetoothGattCharacteristic, value);
                    break;
                }
                break;
        }
    }
}
