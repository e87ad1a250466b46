/*
 * Delivers a task's payload to its listener when run: kind 0 calls onResult, and every other kind,
 * such as the 1 used for errors, calls onFailure.
 */
package task;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final BackgroundTask owner;
    public final Object payload;

    public CallbackRunnable(BackgroundTask bgTask, Object payload, int kind) {
        this.kind = kind;
        this.owner = bgTask;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.callback.onResult(payload);
                break;

            default:
                owner.callback.onFailure(payload);
                break;
        }
    }
}
