package app.bluetooth2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import connection.ConnectionData;
import state.StateHolder;
import status.DisconnectReason;

public interface DeviceSource {

    void init(@NotNull Context context);

    StateHolder<ConnectionData<Device, DisconnectReason>> getStatus();

    StateHolder connect(@NotNull Context activityContext, @NotNull Device device);

    /**
     * Null when the status holds no value yet or its ConnectionData has no device.
     */
    default Device getDevice() {
        ConnectionData<Device, DisconnectReason> data = getStatus().value;
        return data != null ? data.device : null;
    }
}
