/*
 * Steps of a connection, in the order GattConnection walks them, each mapped to the coarser
 * DeviceState reported to listeners.
 */
package app.bluetooth;

import status.DeviceState;

public enum ConnectionState {
    CONNECTING(DeviceState.CONNECTING),
    DISCOVERING_SERVICE(DeviceState.CONNECTING),
    INDUCING_PAIRING(DeviceState.CONNECTING),
    PAIRING(DeviceState.CONNECTING),
    REGISTERING(DeviceState.CONNECTING),
    MTU(DeviceState.CONNECTING),
    READY(DeviceState.CONNECTED),
    DISCONNECTING(DeviceState.DISCONNECTING),
    DISCONNECTED(DeviceState.DISCONNECTED);

    /**
     * What setState reports, so every step before READY reads as CONNECTING.
     */
    public final DeviceState bluetoothState;

    private ConnectionState(DeviceState bluetoothState) {
        this.bluetoothState = bluetoothState;
    }
}
