/*
 * Immutable; the percentage and the last-send flag are set together at construction.
 */
package upgrade.model;

/** Progress carried by one upgrade data send: percentage of the file once it is sent, and whether it is the last. */
public final class UpgradeUpdate {
    public final double value;
    public final boolean finished;

    public UpgradeUpdate(double value, boolean finished) {
        this.value = value;
        this.finished = finished;
    }
}
