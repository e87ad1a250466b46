package app.ble.gatt;

import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 enqueues the operation; any other kind executes it.
 */
public final class OperationRunnable implements Runnable {
    public final int kind;
    public final BleConnection manager;
    public final GattOperation operation;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Queue the operation and start processing if idle
                // While inactive, the operation is dropped without any callback.
                if (manager.running) {
                    manager.operationQueue.offer(operation);
                    if (!manager.operationInProgress) {
                        manager.processNext();
                    }
                }
                break;
            default:
                // Execute the operation; on failure drop its timeout and report it
                GattClient client = manager.gatt;
                // Counted before execute, so a failed start still counts as an attempt.
                operation.attempts++;
                boolean started = operation.execute(client);
                if (!started) {
                    manager.curOperation = null;
                }
                // Only a started operation with a timeout keeps the queue busy. One without a
                // timeout lets the next operation start straight away.
                manager.operationInProgress = started && operation.hasTimeout;
                if (!started && operation.hasTimeout) {
                    Handler handler = manager.handler;
                    Runnable timeOutRunnable = operation.timeOutRunnable;
                    // Operations with a timeout must have timeOutRunnable set before they run;
                    // otherwise this throws.
                    if (timeOutRunnable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeOutRunnable");
                        throw null;
                    }
                    handler.removeCallbacks(timeOutRunnable);
                }
                // Every operation that fails to start hears Cancelled, with or without a timeout.
                if (!started) {
                    operation.getCallback().invoke(GattEvent.Outcome.Cancelled.INSTANCE);
                }
                // Runs after every attempt, whether or not the operation started.
                manager.processNext();
                break;
        }
    }

    public OperationRunnable(BleConnection manager, GattOperation operation, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.operation = operation;
    }
}
