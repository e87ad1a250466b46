package earbud;

import android.os.Handler;
import android.os.Looper;

import k4.Command;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * STAND-IN, not the real earbud: the device's side of the upgrade protocol (messages: opcode,
 * 16-bit length, data; opcodes as in h5.UpgradeManager). It takes the file the app offers by its
 * MD5, asks for it part by part (writing each part to flash takes FLASH_MS of the main looper's
 * time) until the app marks the last part, checks it (size against its
 * partition, MD5), then walks validation, transfer complete, a simulated reboot (in progress),
 * commit and completion. The committed file stays in {@link #installed}.
 */
public final class EarbudUpgrade {
    public static final int PROTOCOL_VERSION = 4;
    /** Size of the upgrade partition: a larger file is refused with error 0x21. */
    public static final int PARTITION = 8 * 1024;
    /** Bytes asked for at a time. */
    public static final int BATCH = 1000;
    /** How long validation takes, told to the app when it asks too early. */
    public static final int VALIDATION_MS = 50;
    public static final int FLASH_MS = 100;

    /** Sends an upgrade message on the earbud's own account. */
    private final Consumer<byte[]> notify;
    private byte[] checksum = new byte[0];
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int asked;
    private boolean validating;
    /** The file of the last commit (or silent commit). */
    public volatile byte[] installed;

    public EarbudUpgrade(Consumer<byte[]> notify) {
        this.notify = notify;
    }

    /** Takes one message from the app; returns the messages sent back. */
    public synchronized List<byte[]> onMessage(byte[] message) {
        ByteBuffer data = ByteBuffer.wrap(message, 3, message.length - 3).slice();
        switch (message[0]) {
            case 19: // sync: the file's MD5
                checksum = Arrays.copyOfRange(message, 3, message.length);
                received.reset();
                asked = 0;
                validating = false;
                return reply(20, new byte[] {PROTOCOL_VERSION});
            case 1: // start
                return reply(2, new byte[] {0});
            case 21: // start data
                return ask();
            case 4: // data: last flag, bytes
                received.write(message, 4, message.length - 4);
                if (received.size() > PARTITION) {
                    return reply(17, new byte[] {0, 0x21});
                }
                if (message[3] != 1 && received.size() >= asked) {
                    int batch = asked;
                    new Handler(Looper.getMainLooper()).postDelayed(() -> askAfterFlash(batch), FLASH_MS);
                }
                return Collections.emptyList();
            case 22: // is validation done
                if (!validating) {
                    validating = true;
                    return reply(23, new byte[] {0, VALIDATION_MS});
                }
                return Arrays.equals(md5(received.toByteArray()), checksum) ? reply(11, new byte[0]) : reply(17, new byte[] {0, 0x30});
            case 12: // transfer complete answer: 0 reboot now, 2 commit later, 1 abort
                if (data.get(0) == 2) {
                    installed = received.toByteArray();
                    return reply(18, new byte[] {1});
                }
                return data.get(0) == 0 ? reply(13, new byte[0]) : abort();
            case 14: // in progress answer (after the reboot)
                return data.get(0) == 0 ? reply(15, new byte[0]) : abort();
            case 16: // commit answer
                if (data.get(0) == 0) {
                    installed = received.toByteArray();
                    return reply(18, new byte[] {0});
                }
                return abort();
            case 7:
                return abort();
            default:
                return Collections.emptyList();
        }
    }

    private synchronized void askAfterFlash(int batch) {
        if (asked == batch && received.size() >= batch) {
            notify.accept(ask().get(0));
        }
    }

    private List<byte[]> ask() {
        int offset = received.size();
        asked = offset + BATCH;
        return reply(3, ByteBuffer.allocate(8).putInt(BATCH).putInt(offset).array());
    }

    private List<byte[]> abort() {
        received.reset();
        validating = false;
        return reply(8, new byte[0]);
    }

    private static List<byte[]> reply(int opcode, byte[] data) {
        return Collections.singletonList(new Command(opcode, data).toBytes());
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
