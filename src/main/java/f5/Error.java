/*
 * Immutable upgrade error pairing a status code with its detail, for example the device's 16-bit
 * code for status 1 or the refused e2.Request for status 3.
 */
package f5;

/**
 * An upgrade error. {@code errorStatus} is an unboxed enum (1-based): 1 reported by the device,
 * 3 process error (a request the engine refused), 5 file error (empty or unreadable), 6 protocol
 * error (a message that could not be sent or was answered with an error).
 */
public final class Error {
    public final int errorStatus;
    public final Object detail;

    public Error(int errorStatus, Object detail) {
        this.errorStatus = errorStatus;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "Error(" + errorStatus + ", " + detail + ")";
    }
}
