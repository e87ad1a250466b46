/*
 * Value object carrying the code of a refused request; it is wrapped in a process Error and prints
 * as Request(code).
 */
package e2;

/** A request the upgrade engine refuses: 5 already started, 6 empty file, 8 action not allowed. */
public final class Request {
    public final int code;

    public Request(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Request(" + code + ")";
    }
}
