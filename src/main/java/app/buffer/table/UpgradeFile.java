/*
 * Holds the upgrade content and its checksum, both starting as empty arrays.
 */
package app.buffer.table;

/** The upgrade file's bytes and their MD5, replaced together under this object's lock. */
public final class UpgradeFile {
    public byte[] content = new byte[0];
    public byte[] checksum = new byte[0];
}
