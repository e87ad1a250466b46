/*
 * Enumerates three failure causes: device error, failed send, timeout.
 */
package z3;

/** Why a device information fetch failed. */
public enum ErrorReason {
    DEVICE_ERROR,
    SENDING_FAILED,
    TIME_OUT
}
