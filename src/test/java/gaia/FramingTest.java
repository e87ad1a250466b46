/*
 * Round-trips packets through PacketFormat.ChecksumFormat framing and then back through
 * GaiaReader.PacketReader. The reader must find frame boundaries in a stream that arrives in
 * arbitrary chunks and contains junk bytes. Decoded packets go to a GaiaReceiver whose sink
 * collects them for the asserts.
 */
package gaia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.TaskManager;
import unnamed.GaiaReceiver;

@RunWith(RobolectricTestRunner.class)
public class FramingTest {

    /**
     * Builds a packet body with a vendor byte at index 1 and a two-byte command at 2 and 3, read
     * high byte first (0x01, 0x02 gives 0x0102). The payload follows, and its byte i is i cut to a
     * byte, so a 300-byte payload wraps past 255.
     */
    static byte[] body(int payloadLength) {
        byte[] body = new byte[4 + payloadLength];
        body[1] = 0x0A;
        body[2] = 0x01;
        body[3] = 0x02;
        for (int i = 4; i < body.length; i++) {
            body[i] = (byte) i;
        }
        return body;
    }

    @Test
    public void framesAreReadBackInChunksResyncingOnNoise() {
        PacketFormat format = new PacketFormat.ChecksumFormat();
        byte[] shortBody = body(6);
        byte[] longBody = body(300);
        byte[] shortFrame = format.frame(3, shortBody);
        byte[] longFrame = format.frame(4, longBody);
        // A 6-byte payload gives a 10-byte body, and the frame is expected to add exactly 4 bytes
        // to it.
        assertEquals(4 + 4 + 6, shortFrame.length);
        assertEquals(2, longFrame[2]);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Three junk bytes before the first frame and two between the frames force the reader to
        // skip data until a valid frame starts.
        stream.writeBytes(new byte[]{1, 2, 3});
        stream.writeBytes(shortFrame);
        stream.writeBytes(new byte[]{0x7E, 0});
        stream.writeBytes(longFrame);
        byte[] bytes = stream.toByteArray();

        List<Packet> packets = new ArrayList<>();
        GaiaReceiver receiver = new GaiaReceiver();
        receiver.sink = packets::add;
        GaiaReader reader = new GaiaReader.PacketReader(receiver);
        TaskManager taskManager = new TaskManager();
        // Seven-byte chunks split both frames across calls, so the reader must carry partial
        // frames from one onData call to the next. The last chunk is cut at the end of the array.
        for (int i = 0; i < bytes.length; i += 7) {
            reader.onData(taskManager, Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 7)));
        }
        // Lets any packet delivery posted to the main looper run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, packets.size());
        assertEquals(0x0A, packets.get(0).vendor);
        assertEquals(0x0102, packets.get(0).getCommand());
        // The payload handed back is the body minus its four leading bytes.
        assertArrayEquals(Arrays.copyOfRange(shortBody, 4, shortBody.length), packets.get(0).getPayload());
        assertArrayEquals(Arrays.copyOfRange(longBody, 4, longBody.length), packets.get(1).getPayload());
    }
}
