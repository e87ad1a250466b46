/*
 * Captures a GattConnection and an int code, so that GattConnection.induceBonding(code) runs
 * later, on whichever thread executes this Runnable.
 */
package app.bluetooth;

public final class DispatchRunnable implements Runnable {
    public final GattConnection owner;
    public final int code;

    public DispatchRunnable(GattConnection gattConnection, int code) {
        this.owner = gattConnection;
        this.code = code;
    }

    @Override
    public final void run() {
        GattConnection gattConnection = this.owner;
        int code = this.code;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gattConnection, "this$0");
        gattConnection.induceBonding(code);
    }
}
