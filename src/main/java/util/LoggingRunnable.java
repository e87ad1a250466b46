package util;

import android.util.Log;

/** One runnable for several posted jobs, chosen by kind: 9 runs a Runnable and logs what it throws. */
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
            case 9:
                try {
                    ((Runnable) target).run();
                } catch (Throwable t) {
                    Log.e("GaiaClient", "Uncaught exception in " + Thread.currentThread().getName(), t);
                }
                break;
            default:
                break;
        }
    }
}
