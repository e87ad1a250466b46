/*
 * Holds the state of one UUID lookup for a device. Its waiting flag is read and cleared both by
 * UuidReceiver on delivery and by the timeout branch of DelayedAction, so whichever clears it
 * first is the only one to reach the callback. deliverUuids turns the ParcelUuid array into a list
 * of UUIDs and passes it on.
 */
package bluetooth.uuid;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import app.bluetooth.link.DiscoveryCallback;

public final class UuidFetcher {
    public final BluetoothDevice device;
    public final Callback callback;
    /**
     * Starts false here; whatever starts the lookup has to set it true, or both delivery and
     * timeout are ignored.
     */
    public boolean waiting;

    public UuidFetcher(DiscoveryCallback callback, BluetoothDevice device) {
        this.waiting = false;
        this.callback = callback;
        this.device = device;
    }

    public void deliverUuids(Context context, BluetoothDevice device, ParcelUuid[] uuids) {
        ArrayList<UUID> callbackUuids;
        // Both branches start from a new empty list, so an empty array reaches the callback as an
        // empty list.
        if (uuids.length == 0) {
            callbackUuids = new ArrayList<>();
        } else {
            callbackUuids = new ArrayList<>();
            Arrays.stream(uuids).forEach(new ActionConsumer(0, callbackUuids));
        }
        this.callback.onUuidsReady(context, device, callbackUuids);
    }

    public interface Callback {
        void onUuidsReady(Context context, BluetoothDevice device, ArrayList<UUID> uuids);

        void onTimeout();
    }
}
