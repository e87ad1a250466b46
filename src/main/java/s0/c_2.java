package s0;

import java.nio.ByteBuffer;

import shared.Singleton;

public class c_2 {
    public Object e;
    public Object d;
    public int a;
    public int b;
    public int c;

    public c_2(int kind) {
        // Any kind other than 1 only holds the shared instance.
        if (kind != 1) {
            if (Singleton.instance == null) {
                Singleton.instance = new Singleton();
            }
            e = Singleton.instance;
            return;
        }
        d = new byte[0];
        a = 0;
        b = 8;
        c = 0;
        e = new byte[0];
    }

    /**
     * Offsets at or beyond the size c read as 0 instead of touching the buffer.
     */
    public final int a(int offset) {
        return offset < c ? (int) ((ByteBuffer) d).getShort(b + offset) : 0;
    }

    public final void b(int position, ByteBuffer buffer) {
        d = buffer;
        short size;
        if (buffer != null) {
            a = position;
            // b is position minus the int stored there; position 100 holding 20 gives b = 80.
            int start = b = position - buffer.getInt(position);
            size = ((ByteBuffer) d).getShort(start);
        } else {
            // With no buffer every offset reads as 0, because c becomes 0.
            size = 0;
            a = 0;
            b = 0;
        }
        c = size;
    }
}
