/*
 * Runs the read loop of a socket's input stream on its own thread. It announces the connection,
 * copies each chunk it reads into a fresh array, and passes that array with the task manager to
 * the GAIA reader. The loop ends when running is cleared or the stream fails. Only a failure that
 * happens while running is still set is reported.
 */
package transfer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import dispatch.Dispatcher;
import gaia.GaiaReader;

/** Reads the socket and hands each chunk to the reader until the link ends. */
public final class ReceivingThread extends Thread {
    public final InputStream stream;
    public final CommunicatorListener listener;
    public final GaiaReader reader;
    public boolean secure;
    public volatile boolean running = true;

    public ReceivingThread(InputStream stream, CommunicatorListener listener, GaiaReader reader) {
        super("ReceivingThread");
        this.stream = stream;
        this.listener = listener;
        this.reader = reader;
    }

    @Override
    public void run() {
        listener.onConnected();
        // Each read takes at most 1024 bytes, so a longer message arrives over several onData
        // calls.
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                int count = stream.read(buffer);
                if (count < 0) {
                    // read returns -1 at end of stream; throwing routes that case into the same
                    // loss handling.
                    throw new IOException("end of stream");
                }
                if (secure) {
                    Log.d("ReceivingThread", "[run] " + count + " bytes");
                }
                // Copying only count bytes hides stale bytes from the reader and frees the buffer
                // for the next read.
                reader.onData(Dispatcher.getTaskManager(), Arrays.copyOf(buffer, count));
            }
        } catch (IOException e) {
            if (running) {
                Log.w("ReceivingThread", "[run] connection lost: " + e.getMessage());
                listener.onError(CommunicatorError.CONNECTION_LOST);
                listener.onDisconnected();
            }
        }
    }
}
