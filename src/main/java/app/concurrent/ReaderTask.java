package app.concurrent;

import gaia.GaiaReader;
import task.BackgroundTask;
import unnamed.GaiaReceiver;

/**
 * One runnable for several posted jobs, chosen by kind: 7 and 10 hand a received body to the
 * reader's GaiaReceiver, 8 delivers a task's progress.
 */
public final class ReaderTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ReaderTask(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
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
