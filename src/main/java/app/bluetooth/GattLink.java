/*
 * Implements a Link over GATT for one device. The constructor fixes a DeviceProfile whose two
 * characteristic specs route inbound bytes to handlers that hold this link. It also builds the
 * adapter that getDataSender() returns. connect() must run before handle(), disconnect() or
 * reconnect() can do anything, because it creates the GattConnection stored in session. Each
 * setState() then re-resolves the command and data characteristics from the session's discovered
 * services, and handle() reads the result.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import app.ble.gatt.BleConnection;
import app.ble.gatt.GattOperation;
import app.bluetooth.CharacteristicUuid.DataUuid;
import app.bluetooth.CharacteristicUuid.ResponseUuid;
import app.bluetooth.CharacteristicUuid.CommandUuid;
import app.bluetooth.ServiceUuid.ServiceUuidDefault;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;
import gaia.GaiaReader;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import link.Link;
import packets.PacketSender;
import profile.CharacteristicSpec;
import profile.DeviceProfile;
import profile.ServiceSpec;
import transport.Channel;
import transfer.TransferSession;

import java.util.List;
import java.util.Map;

/**
 * GATT-backed transport. Inbound bytes arrive through the characteristic handlers in profile.
 * Commands go out through LinkAdapter, and raw frames go out through handle().
 */
public final class GattLink extends Link implements Channel {

    /**
     * Built once per link; every session created by connect() receives this same profile.
     */
    public final DeviceProfile profile;
    public final TransferSession transfer;

    /**
     * Returned by getDataSender() as the PacketSender; it is constructed with this link.
     */
    public final LinkAdapter link;
    /**
     * Holds the command and data characteristics resolved by setState(); both stay null until a
     * state change finds the default service.
     */
    public final CharacteristicHolder characteristics;
    /**
     * This stays null until connect() runs, and the methods below treat null as "not connected".
     */
    public GattConnection session;
    /**
     * Mirrored into the session's autoConnect and the gatt loggingEnabled, and passed as the last
     * argument of every write operation.
     */
    public boolean keepAlive;

    public GattLink(DeviceDescriptor transportDevice, Link.Listener listener, GaiaReader gaiaReader) {
        super(2, transportDevice, listener, gaiaReader);
        this.transfer = new TransferSession(this);
        // Both characteristic specs sit under the same default service. The response one (flag
        // true) feeds ResponseDataHandler, and the data one (flag false) feeds
        // InboundPacketHandler.
        this.profile = new DeviceProfile(new ServiceSpec(ServiceUuidDefault.INSTANCE.uuid, DataUuid.INSTANCE.uuid), CollectionsKt.listOf(new CharacteristicSpec[]{new CharacteristicSpec(ServiceUuidDefault.INSTANCE.uuid, ResponseUuid.INSTANCE.uuid, true, new ResponseDataHandler(this)), new CharacteristicSpec(ServiceUuidDefault.INSTANCE.uuid, DataUuid.INSTANCE.uuid, false, new InboundPacketHandler(this))}));
        this.characteristics = new CharacteristicHolder();
        this.link = new LinkAdapter(this);
    }

    /**
     * Has no body, as do stop() and reset().
     */
    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }

    /**
     * Writes raw bytes to the data characteristic without response. It returns false when the
     * characteristic has not been resolved, there is no session, data is null, gatt is absent, or
     * enqueue returns -1.
     */
    @Override
    public final boolean handle(byte[] data) {
        BluetoothGattCharacteristic characteristic = this.characteristics.dataCharacteristic;
        if (characteristic == null) {
            return false;
        }
        GattConnection connection = this.session;
        if (connection == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        // Passes WriteType.NO_RESPONSE and null for the fourth argument, so handle() learns only
        // whether the operation was queued.
        GattOperation.WriteCharacteristicOperation operation = new GattOperation.WriteCharacteristicOperation(characteristic, data, WriteType.NO_RESPONSE, null, this.keepAlive);
        BleConnection gatt = connection.gatt;
        // -1 marks "not queued". It is used both when gatt is null and when enqueue rejects the
        // operation.
        long id = gatt != null ? gatt.enqueue(operation) : -1;
        return id != -1;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final DisconnectReason connect(Context context, BluetoothDevice bluetoothDevice) {
        // Throws if context is null; bluetoothDevice is passed on unchecked.
        Intrinsics.checkNotNullParameter(context, "context");
        // Each call builds a fresh session. The previous session, if any, is simply replaced here.
        this.session = new GattConnection(context, bluetoothDevice, this.profile, new GattConnection.Callbacks() {
            public final StateCallback stateCallback;
            public final ResultCallback resultCallback;
            {
                // The state and result callbacks are created once per session and are given this
                // link.
                this.stateCallback = new StateCallback(GattLink.this);
                this.resultCallback = new ResultCallback(GattLink.this);
            }

            @Override
            public final ResultCallback getConnectedCallback() {
                return this.resultCallback;
            }

            @Override
            public final StateCallback getStateCallback() {
                return this.stateCallback;
            }
        });
        GattConnection connection = this.session;
        // Copy keepAlive before connecting so that a value set while disconnected carries into the
        // new session.
        connection.autoConnect = this.keepAlive;
        BleConnection gatt = connection.gatt;
        if (gatt != null) {
            gatt.loggingEnabled = this.keepAlive;
        }
        // connect() passes false, while reconnect() passes true on the existing session.
        return connection.connect(false);
    }

    @Override
    public final void disconnect() {
        GattConnection gattConnection = this.session;

        if (gattConnection != null) {
            // Only the session's own disconnect runs. The session field stays set, so reconnect()
            // can reuse it afterwards.
            gattConnection.disconnect();
        }
    }

    @Override
    public final DeviceState getState() {
        // Returns the state field inherited from Link, which setState() updates through super.
        return this.state;
    }

    @Override
    public final PacketSender getDataSender() {
        return this.link;
    }

    /**
     * The value is stored even with no session, so it takes effect on the next connect().
     */
    @Override
    public final void setKeepAlive(boolean enabled) {
        this.keepAlive = enabled;
        GattConnection connection = this.session;
        if (connection != null) {
            connection.autoConnect = enabled;
            BleConnection gatt = connection.gatt;
            if (gatt != null) {
                gatt.loggingEnabled = enabled;
            }
        }
    }

    @Override
    public final DisconnectReason reconnect() {
        GattConnection connection = this.session;
        // With no prior connect() there is nothing to reuse, so it reports DEVICE_NOT_FOUND.
        return connection != null ? connection.connect(true) : DisconnectReason.DEVICE_NOT_FOUND;
    }

    @Override
    public final void setState(DeviceState value) {
        // Throws on a null value before any state changes.
        Intrinsics.checkNotNullParameter(value, "value");
        // super runs first, so getState() already reflects the new value when the characteristics
        // are refreshed.
        super.setState(value);
        CharacteristicHolder characteristicHolder = this.characteristics;
        GattConnection connection = this.session;
        // The characteristics are re-resolved on every state change. A missing session, service
        // list or service leaves both null, so handle() and send() fail until a later change finds
        // them.
        Map discoveredServices = connection != null ? connection.services : null;
        // The map value is cast unchecked to a service list. Example: if services maps the default
        // service UUID to an empty list, firstOrNull returns null and both characteristics are
        // cleared.
        List<BluetoothGattService> serviceList = discoveredServices != null ? (List<BluetoothGattService>) discoveredServices.get(ServiceUuidDefault.INSTANCE.uuid) : null;
        BluetoothGattService service = serviceList != null ? CollectionsKt.firstOrNull(serviceList) : null;
        // The command characteristic is resolved here as well, although handle() uses only the
        // data one.
        characteristicHolder.commandCharacteristic = service != null ? service.getCharacteristic(CommandUuid.INSTANCE.uuid) : null;
        characteristicHolder.dataCharacteristic = service != null ? service.getCharacteristic(DataUuid.INSTANCE.uuid) : null;
    }
}
