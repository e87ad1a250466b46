/*
 * Wraps a connected Bluetooth socket with a ReceivingThread built on its input stream, listener
 * and reader, and a SendingThread on its output stream. stop() ends both threads and closes the
 * socket. The constructor only builds the threads and never starts them.
 */
package comm;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

import gaia.GaiaReader;
import transfer.CommunicatorListener;
import transfer.ReceivingThread;
import transfer.SendingThread;

/** Owns a connected socket and its two threads; without streams the threads stay null. */
public final class Communicator {
    public final BluetoothSocket socket;
    public SendingThread sender;
    public ReceivingThread receiver;

    public Communicator(BluetoothSocket socket, CommunicatorListener listener, GaiaReader reader) {
        this.socket = socket;
        try {
            // If getInputStream fails, neither thread exists; if only getOutputStream fails,
            // receiver is built but sender stays null.
            this.receiver = new ReceivingThread(socket.getInputStream(), listener, reader);
            this.sender = new SendingThread(socket.getOutputStream());
        } catch (IOException e) {
            Log.w("Communicator", "[init] no streams: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        // Copied to locals so each null check and call act on the same object; the fields are
        // nulled afterwards, so a second stop only closes the socket again.
        ReceivingThread receiving = receiver;
        if (receiving != null) {
            receiving.running = false;
            receiving.interrupt();
        }
        SendingThread sending = sender;
        if (sending != null) {
            sending.running = false;
            sending.interrupt();
        }
        receiver = null;
        sender = null;
        try {
            // A failing close is logged and not rethrown.
            socket.close();
        } catch (IOException e) {
            Log.w("Communicator", "[stop] close failed: " + e.getMessage());
        }
    }
}
