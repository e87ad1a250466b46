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
                managerfinal.queue.size();
                // While inactive, the operation is dropped without any callback.
                if (managerfinal.isActive) {
                    managerfinal.queue.offer(operationfinal);
                    if (!managerfinal.isBusy) {
                        managerfinal.processQueue();
                    }
                }
                break;
            default:
                // Execute the operation; on failure drop its timeout and report it
                Thread.currentThread().getName();
                managerfinal.queue.size();
                GattClient client = managerfinal.client;
                // Counted before execute, so a failed start still counts as an attempt.
                operationfinal.attempts++;
                boolean started = operationfinal.execute(client);
                Thread.currentThread().getName();
                managerfinal.queue.size();
                if (!started) {
                    managerfinal.currentOperation = null;
                }
                // Only a started operation with a timeout keeps the queue busy. One without a
                // timeout lets the next operation start straight away.
                managerfinal.isBusy = started && operationfinal.hasTimeout;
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
                    // Operations without a timeout get no StartFailed when they fail to start.
                    operationfinal.getCallback().invoke(GattEvent.Failure.StartFailed.INSTANCE);
                }
                // Runs after every attempt, whether or not the operation started.
                managerfinal.processQueue();
                break;
        }
    }

    public OperationRunnable(BleConnection manager, GattOperation operation, int kind) {
        kindfinal         = kind;
        managerfinal      = manager;
        operationfinal    = operation;
    }
}
