/*
 * Turns bytes arriving from a transport into tasks posted on a TaskManager, in two ways.
 * DirectReader forwards each received chunk unchanged as a ReaderTask tagged 7. PacketReader scans
 * the stream for frames that begin with a 0xFF byte, fills a PacketState header field by field,
 * and posts each finished frame's body as a ReaderTask tagged 10. PacketReader keeps its position
 * and partial frame between calls, so one frame may arrive split across any number of onData
 * chunks.
 */
package gaia;

import android.util.Log;

import bytes.BytesUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import app.concurrent.ReaderTask;

import tasks.TaskManager;

import transport.FrameSink;

import unnamed.GaiaReceiver;

import util.BitFlags;

public abstract class GaiaReader implements FrameSink {
    public final GaiaSink format;

    public static final class DirectReader extends GaiaReader {
        public DirectReader(GaiaReceiver fmt) {
            super(fmt);
        }

        @Override // transport.FrameSink
        public void onData(TaskManager taskManager, byte[] data) {
            Intrinsics.checkNotNullParameter(taskManager, "taskManager");
            Intrinsics.checkNotNullParameter(data, "stream");
            // No framing is done here; the whole chunk goes out as a single task.
            taskManager.post(new ReaderTask(this, 7, data));
        }
    }

    public static final class PacketReader extends GaiaReader {
        /**
         * Index of the next byte within the current frame; 0 means the reader is waiting for a
         * start marker.
         */
        public int offset = 0;
        public PacketState packet = new PacketState();

        public PacketReader(GaiaReceiver fmt) {
            super(fmt);
        }

        @Override // transport.FrameSink
        public void onData(TaskManager taskManager, byte[] data) {
            Intrinsics.checkNotNullParameter(taskManager, "taskManager");
            Intrinsics.checkNotNullParameter(data, "stream");
            for (byte b : data) {
                // Bytes outside a frame are dropped until a 0xFF marker, which is -1 as a signed
                // byte, is seen.
                if (offset == 0 && b != -1) {
                    continue;
                }
                int i = offset;
                offset = i + 1;
                if (i == 0) {
                    // start-of-frame marker, nothing to store
                } else if (i == 1) {
                    // Byte 1 is kept as lengthHigh, and PacketState.isExtended reads it together
                    // with the flags byte, so the width of the length field is known only after
                    // byte 2.
                    packet.lengthHigh = b;
                } else if (i == 2) {
                    packet.flags = b;
                } else if (i == 3) {
                    if (packet.isExtended()) {
                        packet.lengthBytes[0] = b;
                    } else {
                        packet.payloadLength = b & 255;
                    }
                } else if (packet.isExtended() && i == 4) {
                    byte[] lengthBytes = packet.lengthBytes;
                    lengthBytes[1] = b;
                    packet.payloadLength = BytesUtils.getUint16(0, lengthBytes);
                } else {
                    boolean hasChecksum = (packet.flags & BitFlags.flagValue(1)) != 0;
                    // With the checksum flag set, the byte at header + 4 + payloadLength is the
                    // trailing checksum and is skipped; every other body byte lands in payload
                    // starting at index 0.
                    if (!hasChecksum || i != 3 + (packet.isExtended() ? 2 : 1) + 4 + packet.payloadLength) {
                        int relPos = i - (3 + (packet.isExtended() ? 2 : 1));
                        if (relPos >= 0 && relPos < packet.payload.length) {
                            packet.payload[relPos] = b;
                        } else {
                            Log.w("GaiaReader", "[read] offset (" + i + ") is out of range (0, " + packet.payload.length + ')');
                        }
                    } else {
                        // the checksum byte itself is not stored
                    }
                }
                int newOffset = offset;
                // The width of the length field, 1 or 2.
                int lengthSize = packet.isExtended() ? 2 : 1;
                boolean hasChecksum = (packet.flags & BitFlags.flagValue(1)) != 0;
                int checksumSize = hasChecksum ? 1 : 0;
                // Example, one-byte length, no checksum, payloadLength 2: the frame is 4 + 4 + 2 =
                // 10 bytes, payload indexes 0 to 5 are filled, and after the tenth byte those 6
                // bytes are posted. Until the length byte arrives payloadLength is still 65535, so
                // this test cannot match early.
                if (newOffset == 3 + lengthSize + 4 + packet.payloadLength + checksumSize) {
                    byte[] frame = ArraysKt.copyOfRange(packet.payload, 0, packet.payloadLength + 4);
                    taskManager.post(new ReaderTask(this, 10, frame));
                    // Resetting both the state and the offset lets the next 0xFF byte start a new
                    // frame.
                    packet = new PacketState();
                    offset = 0;
                }
            }
        }
    }

    public interface GaiaSink {
    }

    public GaiaReader(GaiaReceiver format) {
        this.format = format;
    }
}
