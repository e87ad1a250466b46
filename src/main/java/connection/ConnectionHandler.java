/*
 * Connection work is serialised on this object's lock. connect picks the link type and remembers
 * the pending ConnectRequest. The Link.Listener callbacks run under the same lock, publish state
 * to the DeviceListeners, and complete or fail that request once. Only one request is pending: a
 * new connect overwrites the field.
 */
package connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.GattLink;
import app.bluetooth.link.BluetoothConnector;
import connect.ConnectRequest;
import gaia.GaiaReader;
import gaia.PacketFormat;
import link.Link;
import listeners.DeviceListener;
import packets.PacketSender;
import publication.PublicationManager;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;
import unnamed.GaiaReceiver;

/**
 * Owns the link to the device: builds it for the device's type (2 BLE, 1 or 3 RFCOMM), publishes
 * its state and failures to the DeviceListeners and answers the ConnectRequest that started it.
 * Received bodies go to receiver; frames go out through getDataSender() once framed by formatter.
 */
public final class ConnectionHandler implements Link.Listener {
    public final PublicationManager publicationManager;
    /**
     * GaiaManager sets its sink, so received packets are routed to the plugins.
     */
    public final GaiaReceiver receiver = new GaiaReceiver();
    public Link link;
    public PacketFormat formatter;
    /** The plugins' transport, set by the GAIA manager. */
    public core.DefaultTransport sender;
    /**
     * The request waiting for CONNECTED; it is null once answered or when connect finished at
     * once.
     */
    public ConnectRequest request;

    public ConnectionHandler(PublicationManager publicationManager) {
        this.publicationManager = publicationManager;
    }

    /** Starts a connection; IN_PROGRESS means the request is answered later. */
    public synchronized DisconnectReason connect(Context context, BluetoothDevice device, DeviceDescriptor descriptor, ConnectRequest request) {
        Link current = this.link;
        // Same tag and already CONNECTED: nothing is torn down, and the caller treats this as
        // success.
        if (current != null && current.info.tag.equals(descriptor.tag) && current.getState() == DeviceState.CONNECTED) {
            return DisconnectReason.ALREADY_CONNECTED;
        }
        if (current != null) {
            // Any other existing link is disconnected first, even one for the same device, so only
            // one link is driven.
            current.disconnect();
        }
        // Type 2 uses GATT with a DirectReader and plain framing; types 1 and 3 use RFCOMM with a
        // PacketReader and checksum framing.
        if (descriptor.type == 2) {
            link = new GattLink(descriptor, this, new GaiaReader.DirectReader(receiver));
            formatter = PacketFormat.PlainFormat.INSTANCE;
        } else if (descriptor.type == 1 || descriptor.type == 3) {
            link = new BluetoothConnector(descriptor, this, new GaiaReader.PacketReader(receiver));
            formatter = new PacketFormat.ChecksumFormat();
        } else {
            return DisconnectReason.DEVICE_NOT_COMPATIBLE;
        }
        // Stored before link.connect, so any callback made during that call sees it.
        this.request = request;
        DisconnectReason reason = link.connect(context, device);
        // Progress is posted under the lock, so it reaches the listener before the result.
        if (reason == DisconnectReason.IN_PROGRESS) {
            request.onProgress(null);
        } else {
            // For any other reason the caller answers the request itself, so it is not kept.
            this.request = null;
        }
        return reason;
    }

    public synchronized void disconnect() {
        if (link != null) {
            link.disconnect();
        }
    }

    /** The current link's sender, or null without a link. */
    public synchronized PacketSender getDataSender() {
        return link != null ? link.getDataSender() : null;
    }

    @Override
    public synchronized void onStateChanged(Link source, DeviceState state) {
        DeviceDescriptor info = source.info;
        // Published for every link, old or current, with the reporting link's own descriptor.
        publicationManager.publish(DeviceListener.class, listener -> listener.onDeviceStateChanged(info, state));
        // Only the current link answers the request, and only once, because request is cleared
        // afterwards.
        if (state == DeviceState.CONNECTED && source == link && request != null) {
            request.onSuccess(null);
            request = null;
        }
    }

    @Override
    public synchronized void reportResult(DisconnectReason reason) {
        // The descriptor is the current link's, whichever link reported, or null when there is no
        // link.
        DeviceDescriptor info = link != null ? link.info : null;
        publicationManager.publish(DeviceListener.class, listener -> listener.onConnectionFailed(info, reason));
        // Fails the pending request once; later failures only publish.
        if (request != null) {
            request.onError(reason);
            request = null;
        }
    }
}
