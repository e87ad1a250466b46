/*
 * Receives the UUID lookup result started by BluetoothConnector.connect and turns it into a
 * connect attempt, or reports NO_BLUETOOTH or TIME_OUT to the handler.
 */
package app.bluetooth.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import connection.ConnectionHandler;

import bluetooth.uuid.UuidFetcher;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.UUID;

import link.Link;

import status.DisconnectReason;

import util.BluetoothUtils;

public final class DiscoveryCallback implements UuidFetcher.Callback {
    public final Link.Listener listener;
    public final BluetoothConnector owner;

    public DiscoveryCallback(ConnectionHandler handler, BluetoothConnector bluetoothConnector) {
        this.listener = handler;
        this.owner = bluetoothConnector;
    }

    @Override
    public final void onUuidsReady(Context context, BluetoothDevice bluetoothDevice, ArrayList uuids) {
        UUID uuid;
        Intrinsics.checkNotNullParameter(context, "context");
        BluetoothAdapter bluetoothAdapter = BluetoothUtils.getAdapter(context);
        if (bluetoothAdapter == null) {
            ((ConnectionHandler) this.listener).reportResult(DisconnectReason.NO_BLUETOOTH);
            return;
        }
        // Picks the first advertised UUID among serialPortUuid and secondaryUuid; if the device
        // lists neither, defaultUuid, equal to serialPortUuid, is used. A list with only
        // secondaryUuid gives secondaryUuid; an empty list gives serialPortUuid.
        uuid = BluetoothConnector.ServiceUuids.serialPortUuid;
        if (!uuids.contains(uuid)) {
            uuid = BluetoothConnector.ServiceUuids.secondaryUuid;
            if (!uuids.contains(uuid)) {
                uuid = BluetoothConnector.ServiceUuids.defaultUuid;
            }
        }
        // From here the link state and the connect callbacks carry the outcome.
        this.owner.connectTo(bluetoothAdapter, bluetoothDevice, uuid);
    }

    /**
     * A timeout only reports TIME_OUT; the owner's state is not changed.
     */
    @Override
    public final void onTimeout() {
        ((ConnectionHandler) this.listener).reportResult(DisconnectReason.TIME_OUT);
    }
}
