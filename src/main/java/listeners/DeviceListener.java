/*
 * A subscriber interface for connection events. Because it is a PublicationManager.Subscriber, its
 * events arrive on the main thread unless the implementation overrides the subscription mode.
 */
package listeners;

import publication.PublicationManager;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

/** Hears the link's state and failed connection attempts (published by ConnectionHandler). */
public interface DeviceListener extends PublicationManager.Subscriber {

    void onDeviceStateChanged(DeviceDescriptor device, DeviceState state);

    void onConnectionFailed(DeviceDescriptor device, DisconnectReason reason);
}
