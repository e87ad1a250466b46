/*
 * Holds two untyped values for display; any object, including null, may be passed.
 */
package r7;

/** The device's GAIA version (major) and charger status (minor), as MainActivity shows them. */
public final class VersionInfo {
    public final Object major;
    public final Object minor;

    public VersionInfo(Object major, Object minor) {
        this.major = major;
        this.minor = minor;
    }
}
