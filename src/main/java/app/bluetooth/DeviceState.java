/*
 * Three constants; ordinal() runs from 0 to 2 in declaration order.
 */
package app.bluetooth;

/** The device lists the discovery keeps. */
public enum DeviceState {
    DISCOVERED,
    PAIRED,
    CONNECTED
}
