/*
 * Finds a table's vtable in a ByteBuffer and reads field entries from it. reset records the table
 * position, finds the vtable by subtracting the int stored at that position, and reads the
 * vtable's size from its first short. offset then reads one short entry of that vtable. Until
 * reset is given a buffer, vtableSize stays 0, so every offset reads 0.
 */
package s0;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Utf8;

public class Table {
    public Object value;
    public Object buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    public Table(int kind) {
        // Any kind other than 1 only holds the default Utf8.
        if (kind != 1) {
            value = Utf8.getDefault();
            return;
        }
        // vtableSize 0 keeps offset from ever casting this byte array to a ByteBuffer.
        buffer = new byte[0];
        position = 0;
        vtableStart = 8;
        vtableSize = 0;
        value = new byte[0];
    }

    /**
     * Offsets at or beyond vtableSize read as 0 instead of touching the buffer.
     */
    public final int offset(int offset) {
        // With vtableSize 8 and vtableStart 80, offset 4 reads the short at 84, while offset 8
        // returns 0 without a read.
        return offset < vtableSize ? ((ByteBuffer) buffer).getShort(vtableStart + offset) : 0;
    }

    public final void reset(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        short size;
        if (buffer != null) {
            this.position = position;
            // vtableStart is position minus the int stored there; position 100 holding 20 gives 80.
            int start = vtableStart = position - buffer.getInt(position);
            size = buffer.getShort(start);
        } else {
            // With no buffer every offset reads as 0, because vtableSize becomes 0.
            size = 0;
            this.position = 0;
            vtableStart = 0;
        }
        vtableSize = size;
    }
}
