package app.ble.gatt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 calls onPhyUpdate and any other value calls onPhyRead. Only owner and kind are kept, since
 * the three int arguments are not stored.
 */
public final class GattEventRunnable implements Runnable {
    public final int kind;

    public final GattClient owner;

    public GattEventRunnable(GattClient owner, int unusedFirst, int unusedSecond, int unusedThird, int kind) {

        this.kind = kind;

        this.owner = owner;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient connectedClient = this.owner;

                Intrinsics.checkNotNullParameter(connectedClient, "this$0");

                // If no callback is set, the event is dropped without error.
                GattClient.Callback onConnected = connectedClient.callback;

                if (onConnected != null) {

                    onConnected.onPhyUpdate();

                    return;

                }

                return;

            default:

                GattClient readyClient = this.owner;

                Intrinsics.checkNotNullParameter(readyClient, "this$0");

                GattClient.Callback onReady = readyClient.callback;

                if (onReady != null) {

                    onReady.onPhyRead();

                    return;

                }

                return;

        }

    }

}
