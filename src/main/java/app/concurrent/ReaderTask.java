/*
 * Runs on whichever thread it is posted to and does the work that kind selects, casting target and
 * arg to the types that kind expects. A target of the wrong type for its kind fails with
 * ClassCastException. Unknown kinds do nothing.
 */
package app.concurrent;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import app.ble.gatt.BleConnection;
import app.ble.gatt.GattEvent;
import app.ble.gatt.GattOperation;
import bluetooth.uuid.DelayedAction;
import bluetooth.uuid.UuidFetcher;
import bluetooth.uuid.UuidReceiver;
import dispatch.Dispatcher;
import gaia.GaiaReader;
import task.BackgroundTask;
import unnamed.FrameFormat;
import unnamed.GaiaReceiver;

/**
 * One runnable for several posted jobs, chosen by kind: 5 hands a GATT event to the current
 * operation, 6 starts a UUID fetch, 7 and 10 hand a received body to the reader's GaiaReceiver, 8
 * delivers a task's progress.
 */
public final class ReaderTask implements Runnable {
    /**
     * Cast per kind to BleConnection, UuidFetcher, GaiaReader or BackgroundTask.
     */
    public final Object target;
    public final int kind;
    public final Object arg;
    /** How long a UUID fetch may take before it reports a timeout. */
    public static final long UUID_FETCH_TIMEOUT_MS = 10000L;

    public ReaderTask(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // The event ends the current operation only if that operation accepts it; its
                // timeout is dropped so it cannot run the finished operation again.
                BleConnection connection = (BleConnection) target;
                GattEvent event = (GattEvent) arg;
                GattOperation operation = connection.curOperation;
                // An event that the current operation does not accept, or one that arrives with no
                // current operation, changes nothing.
                if (operation != null && operation.acceptsEvent(event)) {
                    if (operation.timeOutRunnable != null) {
                        connection.handler.removeCallbacks(operation.timeOutRunnable);
                    }
                    // Clearing curOperation and operationInProgress before the callback and
                    // processNext means both see no operation in progress.
                    connection.curOperation = null;
                    connection.operationInProgress = false;
                    operation.getCallback().invoke(event);
                    connection.processNext();
                }
                break;
            }
            case 6: {
                UuidFetcher fetcher = (UuidFetcher) target;
                Context context = (Context) arg;
                BluetoothDevice device = fetcher.device;
                // waiting is set before the receiver is registered and the SDP fetch starts.
                fetcher.waiting = true;
                UuidReceiver receiver = new UuidReceiver(new FrameFormat(0, fetcher), device);
                // The receiver is registered before fetchUuidsWithSdp, so an ACTION_UUID broadcast
                // that comes quickly is not missed.
                context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_UUID));
                device.fetchUuidsWithSdp();
                // DelayedAction runs after UUID_FETCH_TIMEOUT_MS, which is 10 seconds, and is
                // given the fetcher, device, context and receiver.
                Dispatcher.getInstance().postDelayed(new DelayedAction(fetcher, device, context, receiver), UUID_FETCH_TIMEOUT_MS);
                break;
            }
            case 7:
            case 10:
                ((GaiaReceiver) ((GaiaReader) target).format).receive((byte[]) arg);
                break;
            case 8:
                ((BackgroundTask) target).callback.onUpdate(arg);
                break;
            default:
                break;
        }
    }
}
