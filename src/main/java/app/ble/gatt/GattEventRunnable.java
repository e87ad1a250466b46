/*
 * Delays a PHY notification. run reads the owner's current callback and calls a PHY method with no
 * arguments on it. The Callback therefore learns only that an update or read happened, not the PHY
 * values or the status.
 */
package app.ble.gatt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 calls onPhyUpdate and any other value calls onPhyRead. Only owner and kind are kept, since
 * the three int arguments are not stored.
 */
public final class GattEventRunnable implements Runnable {
    public final int kind;

    public final GattClient owner;

    public GattEventRunnable(GattClient owner, int txPhy, int rxPhy, int status, int kind) {

        this.kind = kind;

        this.owner = owner;

    }

    @Override // java.lang.Runnable
    public final void run() {

        switch (this.kind) {

            case 0:

                GattClient updateClient = this.owner;

                // Throws if owner is null. A null callback is different: the event is simply
                // dropped.
                Intrinsics.checkNotNullParameter(updateClient, "this$0");

                GattClient.Callback updateCallback = updateClient.callback;

                if (updateCallback != null) {

                    updateCallback.onPhyUpdate();

                    return;

                }

                return;

            default:

                GattClient readClient = this.owner;

                Intrinsics.checkNotNullParameter(readClient, "this$0");

                GattClient.Callback readCallback = readClient.callback;

                if (readCallback != null) {

                    readCallback.onPhyRead();

                    return;

                }

                return;

        }

    }

}
