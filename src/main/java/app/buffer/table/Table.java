package app.buffer.table;

/** The upgrade file's bytes and their MD5, replaced together under this object's lock. */
public final class Table {
    public byte[] buffer = new byte[0];
    public byte[] emptyMarker = new byte[0];
}
