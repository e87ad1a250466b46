/*
 * InfoHandler maps TIME_OUT to its own TIME_OUT and SENDING_FAILED to SENDING_FAILED.
 */
package status;

/** Why a packet got no reply. */
public enum Reason {
    SENDING_FAILED,
    TIME_OUT
}
