/*
 * Gives a display name for a status code. 0 and any unknown code both give "null".
 */
package b;

/** Names of the unboxed resource status (app.resource.Resource). */
public final class UpgradeStates {
    private UpgradeStates() {
    }

    public static String name(int status) {
        return status == 1 ? "SUCCESS" : status == 2 ? "ERROR" : status == 3 ? "LOADING" : "null";
    }
}
