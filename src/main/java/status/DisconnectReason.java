/*
 * Thirteen reasons with ordinals 0 to 12: NO_BLUETOOTH is 7, DISCOVERY_FAILED 9, NO_LOCATION 11
 * and NO_PERMISSIONS 12. Any insertion above them shifts those numbers.
 */
package status;

/**
 * Why a connection attempt or a link ended. DiscoveryPresenter maps ordinals 7, 9, 11 and 12 to
 * scan errors, so those positions are fixed.
 */
public enum DisconnectReason {
    IN_PROGRESS,
    ALREADY_CONNECTED,
    CONNECTION_FAILED,
    CONNECTION_LOST,
    DEVICE_NOT_FOUND,
    DEVICE_NOT_COMPATIBLE,
    TIME_OUT,
    NO_BLUETOOTH,
    PAIRING_FAILED,
    DISCOVERY_FAILED,
    OPERATION_FAILED,
    NO_LOCATION,
    NO_PERMISSIONS
}
