/*
 * Kinds of scan failure, as plain enum constants.
 */
package app.bluetooth2;

public enum ScanError {
    NO_BLUETOOTH,
    DISCOVERY_FAILED,
    NO_LOCATION,
    NO_PERMISSIONS,
    UNKNOWN,
    ;
}
