/*
 * Turns BleConnection callbacks into GattConnection state changes. A successful connect starts
 * service discovery through DiscoveryHandler. A disconnect resets the owner's link fields and may
 * report a failure reason, and other link states map straight onto ConnectionState. MTU changes
 * are routed to onMtuEvent, and characteristic notifications go to the matching CharacteristicSpec
 * callback.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import app.ble.gatt.BleConnection;
import app.ble.gatt.GattEvent;
import app.ble.gatt.GattOperation;
import status.DeviceState;
import status.DisconnectReason;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import profile.CharacteristicSpec;

import java.util.Map;
import java.util.UUID;

public final class GattCallbackAdapter implements BleConnection.Callback {
    public final GattConnection owner;

    public GattCallbackAdapter(GattConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceChanged() {
    }

    @Override
    public final void onMtuChanged(int mtu) {
        GattConnection gattConnection = this.owner;
        // The platform change is treated as a successful MtuChanged event, so it completes the MTU
        // step the same way as the MTU request's own result.
        GattEvent.MtuChanged event = new GattEvent.MtuChanged(AttPacketCode.AttCode0.instance, mtu);
        GattConnection.onMtuEvent(gattConnection, event);
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        GattConnection gattConnection = this.owner;
        characteristic.getUuid();
        UUID serviceUuid = characteristic.getService().getUuid();
        UUID characteristicUuid = characteristic.getUuid();
        CharacteristicSpec match = null;
        // Linear search for the first spec matching both the service and the characteristic UUID.
        // A notification that matches no spec is dropped.
        for (CharacteristicSpec spec : gattConnection.description.characteristics) {
            if (Intrinsics.areEqual(spec.serviceUuid, serviceUuid) && Intrinsics.areEqual(spec.characteristicUuid, characteristicUuid)) {
                match = spec;
                break;
            }
        }
        if (match != null) {
            match.callback.invoke(value);
        }
    }

    @Override
    public final void onConnectionStateChanged(DeviceState state, StatusCode status) {
        ConnectionStatusCode success = ConnectionStatusCode.StatusFromHci0.instance;
        BleConnection bleConnection;
        // A CONNECTED state with a non-success status matches none of the branches below and is
        // ignored.
        if (Intrinsics.areEqual(status, success) && state == DeviceState.CONNECTED) {
            bleConnection = this.owner.gatt;
            if (bleConnection != null) {
                // Priority is requested on every successful connect, even when the owner is
                // already past CONNECTING.
                bleConnection.enqueue(new GattOperation.RequestPriorityOperation());
            }

            // Discovery starts only from CONNECTING, so a repeated connected callback doesn't
            // restart setup.
            if (this.owner.state == ConnectionState.CONNECTING) {
                this.owner.setState(ConnectionState.DISCOVERING_SERVICE);
                bleConnection = this.owner.gatt;
                if (bleConnection != null) {
                    bleConnection.enqueue(new GattOperation.DiscoverServicesOperation(new DiscoveryHandler(this.owner)));
                }
            }

            return;
        } else if (state == DeviceState.DISCONNECTED) {
            this.owner.setState(ConnectionState.DISCONNECTED);
            if (!Intrinsics.areEqual(status, success)) {
                // Only the connection and link timeouts (HCI 0x08, 0x22) give TIME_OUT. Every other
                // status that is not a success gives CONNECTION_FAILED.
                boolean connectionFailed = Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci62.instance)
                        || Intrinsics.areEqual(status, ConnectionStatusCode.StatusCode1.instance)
                        || !Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci8.instance)
                        && (Intrinsics.areEqual(status, ConnectionStatusCode.StatusCode257.instance)
                        || Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci19.instance)
                        || Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci21.instance)
                        || Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci22.instance)
                        || !Intrinsics.areEqual(status, ConnectionStatusCode.StatusFromHci34.instance));

                // Only a disconnect with a non-success status reaches the connected callback. A
                // clean disconnect shows up only through the state callback.
                this.owner.callback.getConnectedCallback().invoke(connectionFailed ? DisconnectReason.CONNECTION_FAILED : DisconnectReason.TIME_OUT);
            }

            // Cleared here as well as in disconnect, so a link dropped by the remote side also
            // ends with no connection, no services and the default MTU of 23.
            this.owner.gatt = null;
            Map deviceProfile = MapsKt.emptyMap();
            this.owner.services = deviceProfile;
            this.owner.mtu = 23;
        } else if (state != DeviceState.CONNECTED) {
            GattConnection gattConnection = this.owner;
            ConnectionState newState = ConnectionState.DISCOVERING_SERVICE;
            // The remaining link states are mapped by ordinal: 0 goes to DISCONNECTED, 1 to
            // CONNECTING and 3 to DISCONNECTING, 2 keeps the DISCOVERING_SERVICE default, and any
            // other ordinal throws.
            int ordinal = state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new NoWhenBranchMatchedException();
                        }

                        newState = ConnectionState.DISCONNECTING;
                    }
                } else {
                    newState = ConnectionState.CONNECTING;
                }
            } else {
                newState = ConnectionState.DISCONNECTED;
            }

            gattConnection.setState(newState);
        }


    }
}
