/*
 * Narrows Android bond broadcasts down to one device and reports each recognized transition to the
 * callback as (new, previous). onReceive reads the device from the intent and drops broadcasts for
 * other devices or with no device. It then runs parseBondState on both state extras. A missing new
 * state drops the broadcast, and a missing previous state becomes NONE.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BondStateReceiver extends BroadcastReceiver {
    public final BluetoothDevice device;
    public final Function2<BondState, BondState, Unit> callback;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        BluetoothDevice bluetoothDevice;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // API 33 and above use the typed overload of getParcelableExtra, while older releases use
        // the untyped one.
        if (Build.VERSION.SDK_INT >= 33) {
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        } else {
            bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        }
        boolean sameDevice = false;
        // Matches on the address string, so a different BluetoothDevice object for the same device
        // still passes.
        if (bluetoothDevice != null && bluetoothDevice.getAddress().equals(this.device.getAddress())) {
            sameDevice = true;
        }
        if (!sameDevice) {
            return;
        }
        BondState newState = parseBondState(intent, BluetoothDevice.EXTRA_BOND_STATE);
        if (newState == null) {
            return;
        }
        // For a PAIRING_REQUEST intent, parseBondState ignores extraName and returns BONDING, so
        // such a broadcast reports (BONDING, BONDING).
        BondState previousState = parseBondState(intent, BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE);
        if (previousState == null) {
            previousState = BondState.NONE;
        }
        this.callback.invoke(newState, previousState);
    }

    public BondStateReceiver(BluetoothDevice bluetoothDevice, Function2 callback) {
        this.device = bluetoothDevice;
        this.callback = callback;
    }

    public static BondState parseBondState(Intent intent, String extraName) {
        String action = intent.getAction();
        if (action != null) {
            int hashCode = action.hashCode();
            // The integer comparison only narrows the candidates. equals then confirms the exact
            // action string, so a colliding hash is not taken for a match.
            if (hashCode != -223687943) {
                if (hashCode == 2116862345 && action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    // A missing extra yields the -1 default, which, like any value other than 10,
                    // 11 or 12, returns null.
                    int state = intent.getIntExtra(extraName, -1);
                    if (state == 10) {
                        return BondState.NONE;
                    }
                    if (state == 11) {
                        return BondState.BONDING;
                    }
                    if (state != 12) {
                        return null;
                    }
                    return BondState.BONDED;
                }
            } else if (action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                return BondState.BONDING;
            }
        }
        return null;
    }
}
