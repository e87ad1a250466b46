/*
 * Answers a prompt with the byte sent for each; CONFIRM and INTERACTIVE_COMMIT both send 0.
 */
package i5;

/** An answer to a prompt; {@code code} is the byte the device receives. */
public enum Action {
    CONFIRM(0),
    ABORT(1),
    INTERACTIVE_COMMIT(0),
    SILENT_COMMIT(2);

    public final int code;

    Action(int code) {
        this.code = code;
    }
}
