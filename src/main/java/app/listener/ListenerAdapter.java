/*
 * Registers a receiver for found devices and for the end of discovery before starting discovery.
 * Each found device becomes a DeviceSession progress report, and the end of discovery becomes a
 * success with an empty list. A missing adapter or a refused start ends the request with an error;
 * in the refused case the receiver is unregistered first. Once discovery is running, onFinished is
 * called at once while the receiver keeps reporting.
 */
package app.listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

import app.bluetooth.DeviceSession;
import request.Request;
import status.DisconnectReason;
import task.TaskListener;
import util.BluetoothUtils;

/**
 * The scan: a Bluetooth discovery reporting each device found as progress and its end as the
 * result. It frees the request queue once discovery has started, so a connect need not wait.
 */
public final class ListenerAdapter extends Request<ArrayList, DeviceSession, DisconnectReason> {
    /**
     * Guards onFinished so the base class hears it at most once.
     */
    public boolean finished;

    public ListenerAdapter(TaskListener listener) {
        super(listener);
    }

    @Override
    public void execute(Context context) {
        BluetoothAdapter adapter = BluetoothUtils.getAdapter(context);
        if (adapter == null) {
            onError(DisconnectReason.NO_BLUETOOTH);
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = device.getName();
                    // A device without a name is reported with an empty name.
                    onProgress(new DeviceSession(name != null ? name : "", device.getAddress(), device.getType()));
                } else {
                    // The receiver unregisters itself here, so later found broadcasts are not
                    // reported.
                    ctx.unregisterReceiver(this);
                    onSuccess(new ArrayList());
                }
            }
        };
        context.registerReceiver(receiver, filter);
        if (!adapter.startDiscovery()) {
            context.unregisterReceiver(receiver);
            onError(DisconnectReason.DISCOVERY_FAILED);
            return;
        }
        onFinished();
    }

    @Override
    public void onFinished() {
        if (!finished) {
            finished = true;
            super.onFinished();
        }
    }
}
