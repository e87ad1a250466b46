/*
 * Mutable holder of the running upgrade's version and its four option flags.
 */
package e5;

/** Settings of the running upgrade, taken from its options. */
public final class Settings {
    public int version;
    public boolean autoCommit;
    public boolean resume;
    public boolean verify;
    public boolean downgrade;
}
