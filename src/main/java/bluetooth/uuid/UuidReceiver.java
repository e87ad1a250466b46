/*
 * Handles the ACTION_UUID broadcast for one device. It ignores other actions and broadcasts for
 * other addresses, and it copies the UUID extra into a ParcelUuid array. It passes that array to
 * the owner's UuidFetcher only while the fetcher is still waiting and the broadcast device equals
 * the fetcher's device. Clearing the waiting flag before delivery keeps a later timeout in
 * DelayedAction from also reporting.
 */
package bluetooth.uuid;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.Log;

import unnamed.FrameFormat;

public final class UuidReceiver extends BroadcastReceiver {
    /**
     * Must be a FrameFormat at runtime, because onReceive casts it to reach the fetcher.
     */
    public final Owner owner;
    public final BluetoothDevice device;

    public UuidReceiver(FrameFormat owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction != null && intentAction.equals(BluetoothDevice.ACTION_UUID)) {
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
            // Addresses are compared case-insensitively; a null device field makes every broadcast
            // return here.
            if (device == null || !device.getAddress().equalsIgnoreCase(btDevice.getAddress())) {
                return;
            }

            ParcelUuid[] u;
            // A missing UUID extra becomes an empty array, so the callback still runs with an
            // empty list.
            if (uuids == null) {
                u = new ParcelUuid[0];
            } else {
                u = new ParcelUuid[uuids.length];
                for (int i = 0; i < uuids.length; i++) {
                    // Each Parcelable is cast to ParcelUuid one at a time.
                    u[i] = (ParcelUuid) uuids[i];
                }
            }

            // Deliver the UUIDs only if the fetcher is still waiting for this device
            UuidFetcher fetcher = (UuidFetcher) ((FrameFormat) owner).fetcher;
            btDevice.getAddress();
            if (!fetcher.waiting) {
                Log.i("UuidFetcher", "[onUuidsFound] Not waiting for UUIDs (anymore?)");
            } else if (btDevice.equals(fetcher.device)) {
                fetcher.waiting = false;
                fetcher.deliverUuids(context, btDevice, u);
            }
        }
    }

    public interface Owner {
    }
}
