/*
 * Relays a connection task's progress into a device's connection state and a shared LiveState. An
 * update marks the device connecting, a result marks it connected, and a failure marks it
 * disconnected with its reason, except for two reasons that are only logged.
 */
package app.bluetooth2;

import android.util.Log;

import app.resource.Resource;
import app.state.LiveState;
import status.DeviceState;
import status.DisconnectReason;
import task.TaskListener;

public final class ConnectionCallback implements TaskListener<Void, Void, DisconnectReason> {
    
    public final Device device;
    public final LiveState<Resource<Device, DisconnectReason>> resultData;

    public ConnectionCallback(final Device device, final LiveState<Resource<Device, DisconnectReason>> resultData) {
        this.device = device;
        this.resultData = resultData;
    }

    @Override
    public void onUpdate(final Void unused) {
        // Each callback sets connectionState before publishing, so observers that read the
        // published device see the new state.
        device.connectionState = DeviceState.CONNECTING;
        resultData.setValue(Resource.connecting(device));
    }

    @Override
    public void onResult(final Void unused) {
        device.connectionState = DeviceState.CONNECTED;
        resultData.setValue(new Resource<>(1, device));
    }

    @Override
    public void onFailure(final DisconnectReason disconnectReason) {
        // ALREADY_CONNECTED and IN_PROGRESS leave both the device state and resultData untouched,
        // so observers keep the last value they saw.
        if (disconnectReason == DisconnectReason.ALREADY_CONNECTED ||
                disconnectReason == DisconnectReason.IN_PROGRESS) {
            Log.w("ConnectionRepository", "[RequestListener->onError] unexpected connection status received: " + disconnectReason);
        } else {
            device.connectionState = DeviceState.DISCONNECTED;
            resultData.setValue(new Resource<>(device, disconnectReason));
        }
    }
}
