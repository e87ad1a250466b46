/*
 * Base class for one device connection. Subclasses implement connecting, reconnecting,
 * disconnecting, sending and keep-alive. This class keeps the descriptor, listener, reader,
 * current state and transfer sizes. Every state change goes through setState, which tells the
 * listener only about real transitions, so the listener sees one event per actual change of state.
 */
package link;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import gaia.GaiaReader;
import packets.PacketSender;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

/** A link to one device (type 1 RFCOMM, 2 BLE). Received bytes go to reader. */
public abstract class Link {
    public final int type;
    public final DeviceDescriptor info;
    public final Listener listener;
    public final GaiaReader reader;
    /**
     * Starts disconnected. Write it through setState rather than directly, or the listener will
     * not hear of the change.
     */
    public DeviceState state = DeviceState.DISCONNECTED;
    /**
     * These are public and mutable, so the owner of the link can adjust them after construction.
     */
    public int maxPacketSize = 1024;
    public int windowSize = 4;

    public Link(int type, DeviceDescriptor info, Listener listener, GaiaReader reader) {
        this.type = type;
        this.info = info;
        this.listener = listener;
        this.reader = reader;
    }

    public DeviceState getState() {
        return state;
    }

    /** Tells the listener of a change; the GATT steps of one connect all map to CONNECTING. */
    public void setState(DeviceState state) {
        DeviceState previous = this.state;
        this.state = state;
        // Setting the same state twice calls the listener only once, so several GATT steps that
        // all map to CONNECTING produce a single event.
        if (previous != state) {
            listener.onStateChanged(this, state);
        }
    }

    public abstract DisconnectReason connect(Context context, BluetoothDevice device);

    public abstract DisconnectReason reconnect();

    public abstract void disconnect();

    public abstract PacketSender getDataSender();

    public abstract void setKeepAlive(boolean enabled);

    /** Hears the link's state and the outcome of a connection attempt. */
    public interface Listener {
        void onStateChanged(Link link, DeviceState state);

        void reportResult(DisconnectReason reason);
    }
}
