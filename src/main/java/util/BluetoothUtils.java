/*
 * Finds the Bluetooth adapter, through the context's system service when a context is given.
 */
package util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BluetoothUtils {
    /** The adapter of the context's BluetoothManager, or the default adapter without a context. */
    @SuppressWarnings("deprecation")
    public static BluetoothAdapter getAdapter(Context context) {
        if (context == null) {
            return BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        // null when the context provides no BluetoothManager; the default adapter is used only
        // when there is no context.
        return manager != null ? manager.getAdapter() : null;
    }
}
