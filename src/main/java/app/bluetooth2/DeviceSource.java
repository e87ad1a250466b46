package app.bluetooth2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.resource.Resource;
import app.state.LiveState;
import status.DisconnectReason;

public interface DeviceSource {

    void init(@NotNull Context context);

    LiveState<Resource<Device, DisconnectReason>> getStatus();

    LiveState connect(@NotNull Context activityContext, @NotNull Device device);

    /**
     * Null when the status holds no value yet or its Resource has no device.
     */
    default Device getDevice() {
        Resource<Device, DisconnectReason> data = getStatus().value;
        return data != null ? data.data : null;
    }
}
