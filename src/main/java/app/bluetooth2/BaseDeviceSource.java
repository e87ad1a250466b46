package app.bluetooth2;

import connection.ConnectionData;
import state.StateHolder;
import status.DisconnectReason;

public abstract class BaseDeviceSource implements DeviceSource {

    /**
     * Created once per source; getStatus always returns this same instance, so callers may keep
     * the reference.
     */
    public final StateHolder<ConnectionData<Device, DisconnectReason>> statusData = new StateHolder<>();

    @Override
    public final StateHolder<ConnectionData<Device, DisconnectReason>> getStatus() {
        return statusData;
    }
}
