/*
 * Validates the adapter and the address, asks the shared ConnectionHandler to connect, and maps
 * the returned reason to the listener's success or error. When the reason is IN_PROGRESS, the
 * handler answers the request later.
 */
package connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import dispatch.Dispatcher;
import request.Request;
import status.DeviceDescriptor;
import status.DisconnectReason;
import task.TaskListener;
import util.BluetoothUtils;

/** Connects to the device at address: progress while connecting, result once CONNECTED. */
public final class ConnectRequest extends Request<Void, Void, DisconnectReason> {
    public final String address;
    public final int type;

    public ConnectRequest(String address, int type, TaskListener<Void, Void, DisconnectReason> listener) {
        super(listener);
        this.address = address;
        this.type = type;
    }

    @Override
    public void execute(Context context) {
        BluetoothAdapter adapter = BluetoothUtils.getAdapter(context);
        // No adapter means no Bluetooth, so the request fails at once.
        if (adapter == null) {
            onError(DisconnectReason.NO_BLUETOOTH);
            return;
        }
        // An address that fails the format check gives DEVICE_NOT_FOUND without calling
        // getRemoteDevice.
        BluetoothDevice device = BluetoothAdapter.checkBluetoothAddress(address) ? adapter.getRemoteDevice(address) : null;
        if (device == null) {
            onError(DisconnectReason.DEVICE_NOT_FOUND);
            return;
        }
        DisconnectReason reason = Dispatcher.getInstance().connectionHandler.connect(context, device, new DeviceDescriptor(address, type), this);
        // ALREADY_CONNECTED counts as success; every reason other than IN_PROGRESS is an error.
        if (reason == DisconnectReason.ALREADY_CONNECTED) {
            onSuccess(null);
        } else if (reason != DisconnectReason.IN_PROGRESS) {
            onError(reason);
        }
    }
}
