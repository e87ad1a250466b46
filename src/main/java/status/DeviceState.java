/*
 * Four link states: disconnected, connecting, connected and disconnecting.
 */
package status;

/** State of the link to the device. The order is fixed by the ordinal switches that read it. */
public enum DeviceState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
