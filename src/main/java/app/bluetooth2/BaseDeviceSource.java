/*
 * Gives every DeviceSource subclass one shared status holder, returned by getStatus(), so a
 * subclass publishes connection results by setting statusData.
 */
package app.bluetooth2;

import app.resource.Resource;
import app.state.LiveState;
import status.DisconnectReason;

public abstract class BaseDeviceSource implements DeviceSource {

    public final LiveState<Resource<Device, DisconnectReason>> statusData = new LiveState<>();

    @Override
    public final LiveState<Resource<Device, DisconnectReason>> getStatus() {
        return statusData;
    }
}
