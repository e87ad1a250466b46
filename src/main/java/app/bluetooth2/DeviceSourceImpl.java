/*
 * Tracks the chosen device's connection through a DeviceListener that filters events by address
 * and publishes a Resource into statusData. connect() hands the work to a task posted on the
 * dispatcher and returns the LiveState given to that task, so callers observe the outcome there.
 */
package app.bluetooth2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.ble.gatt.WriteOrConnectTask;
import app.resource.Resource;
import app.state.LiveState;
import dispatch.Dispatcher;
import listeners.DeviceListener;
import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

/**
 * Connects the app's chosen Device. topic keeps that device's connectionState and statusData in
 * step with the link.
 */
public final class DeviceSourceImpl extends BaseDeviceSource {

    public final DeviceListener topic = new DeviceListener() {
        @Override
        public void onDeviceStateChanged(DeviceDescriptor descriptor, DeviceState state) {
            Device device = getDevice();
            // Events for other addresses are ignored, and so is every event while no device is
            // chosen.
            if (device != null && device.deviceAddress.equals(descriptor.tag)) {
                device.connectionState = state;
                // CONNECTED maps to Resource.success, CONNECTING maps to Resource.connecting, and
                // any other state maps to a plain Resource of the device.
                statusData.setValue(state == DeviceState.CONNECTED ? Resource.success(device)
                        : state == DeviceState.CONNECTING ? Resource.connecting(device) : new Resource<>(device));
            }
        }

        @Override
        public void onConnectionFailed(DeviceDescriptor descriptor, DisconnectReason reason) {
            Device device = getDevice();
            if (device != null && descriptor != null && device.deviceAddress.equals(descriptor.tag)) {
                // Only failures carry the DisconnectReason; connectionState is left as it was.
                statusData.setValue(new Resource<>(device, reason));
            }
        }
    };

    /** Drops the link, if any. */
    @Override
    public void init(@NotNull Context context) {
        Dispatcher.getInstance().connectionHandler.disconnect();
    }

    @Override
    public LiveState connect(@NotNull Context activityContext, @NotNull Device device) {
        // A fresh LiveState on each call, so separate connect attempts report separately.
        LiveState<Resource<Device, DisconnectReason>> result = new LiveState<>();
        // Passes this source, the context, the device and the result holder, with kind 1; the
        // holder is returned right after posting.
        Dispatcher.getInstance().post(new WriteOrConnectTask(this, activityContext, device, result, 1));
        return result;
    }
}
