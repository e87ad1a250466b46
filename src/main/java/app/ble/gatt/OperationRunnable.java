package app.ble.gatt;

import android.os.Handler;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 enqueues the operation; any other kind executes it.
 */
public final class OperationRunnable implements Runnable {
    public final int kindfinal;
    public final BleConnection managerfinal;
    public final GattOperation operationfinal;

    @Override
    public final void run() {
        switch (kindfinal) {
            case 0:
                // Queue the operation and start processing if idle
                Thread.currentThread().getName();
                managerfinal.operationQueue.size();
                // While inactive, the operation is dropped without any callback.
                if (managerfinal.running) {
                    managerfinal.operationQueue.offer(operationfinal);
                    if (!managerfinal.operationInProgress) {
                        managerfinal.processNext();
                    }
                }
                break;
            default:
                // Execute the operation; on failure drop its timeout and report it
                Thread.currentThread().getName();
                managerfinal.operationQueue.size();
                GattClient client = managerfinal.gatt;
                // Counted before execute, so a failed start still counts as an attempt.
                operationfinal.attempts++;
                boolean started = operationfinal.execute(client);
                Thread.currentThread().getName();
                managerfinal.operationQueue.size();
                if (!started) {
                    managerfinal.curOperation = null;
                }
                // Only a started operation with a timeout keeps the queue busy. One without a
                // timeout lets the next operation start straight away.
                managerfinal.operationInProgress = started && operationfinal.hasTimeout;
                if (!started && operationfinal.hasTimeout) {
                    Handler handler = managerfinal.handler;
                    Runnable timeOutRunnable = operationfinal.timeOutRunnable;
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
                    operationfinal.getCallback().invoke(GattEvent.Outcome.Cancelled.INSTANCE);
                }
                // Runs after every attempt, whether or not the operation started.
                managerfinal.processNext();
                break;
        }
    }

    public OperationRunnable(BleConnection manager, GattOperation operation, int kind) {
        kindfinal         = kind;
        managerfinal      = manager;
        operationfinal    = operation;
    }
}
