/*
 * Chooses the job by kind and casts target to that kind's type, so kind and target must agree or
 * run throws ClassCastException. An unknown kind does nothing.
 */
package util;

import android.util.Log;

import app.ble.gatt.BleConnection;

/**
 * One runnable for several posted jobs, chosen by kind: 6 disconnects a BleConnection's GATT, 9
 * runs a Runnable and logs what it throws.
 */
public final class LoggingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LoggingRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((BleConnection) target).gatt.disconnect();
                break;
            case 9:
                // Catching Throwable keeps one failing job from ending the thread that runs it;
                // the log names that thread.
                try {
                    ((Runnable) target).run();
                } catch (Throwable t) {
                    Log.e("GaiaClient", "Uncaught exception in " + Thread.currentThread().getName(), t);
                }
                break;
            case 17: // an upgrade error, to the upgrade subscribers
                // The error is captured once and given to every upgrade subscriber.
                dispatch.Dispatcher.getPublicationManager().publish(e5.UpgradeSubscriber.class,
                        subscriber -> subscriber.onError((f5.Error) target));
                break;
            case 22: // one second after the link is up: the device information to Dart
                ((jp.co.obmevan.cear_pave.MainActivity) target).sendDeviceInformation();
                break;
            default:
                break;
        }
    }
}
