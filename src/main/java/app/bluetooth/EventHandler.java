/*
 * Receives the result of the MTU request that registerCharacteristics enqueues and hands it to
 * GattConnection.onMtuEvent, which applies it only in the MTU state.
 */
package app.bluetooth;

import app.ble.gatt.GattEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EventHandler extends Lambda implements Function1 {
    public final GattConnection owner;

    public EventHandler(GattConnection owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object event) {
        this.invoke((GattEvent) event);
        return Unit.INSTANCE;
    }

    public final void invoke(GattEvent event) {
        Intrinsics.checkNotNullParameter(event, "it");
        // Same path as GattCallbackAdapter.onMtuChanged, so whichever report arrives first
        // finishes the connection.
        GattConnection.onMtuEvent(this.owner, event);
    }
}
