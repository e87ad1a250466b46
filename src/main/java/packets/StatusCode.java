/*
 * Error status values, decoded from the status byte by ordinal.
 */
package packets;

/** Status byte of an error response. */
public enum StatusCode {
    SUCCESS,
    NOT_SUPPORTED,
    NOT_AUTHENTICATED,
    INSUFFICIENT_RESOURCES,
    AUTHENTICATING,
    INVALID_PARAMETER,
    INCORRECT_STATE,
    IN_PROGRESS,
    UNKNOWN;

    public static StatusCode of(int value) {
        // Values 0..7 map by ordinal, so 5 becomes INVALID_PARAMETER; negative values and anything
        // from 8 up become UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
