/*
 * No instances; the class only groups the ProgressCallback interface.
 */
package v4;

/** Progress reporting of update.UpdateListener. */
public final class Progress {
    private Progress() {
    }

    /** Receives progress for one id. */
    public interface ProgressCallback {
    }
}
