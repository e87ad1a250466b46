/*
 * Callback that SetNotificationOperation hands to the runner. On each event it reads the owner's
 * resultCallback and passes DescriptorWritten on wrapped as ReliableWriteCompleted. Every other
 * event, including the runner's Cancelled, passes through unchanged.
 */
package app.ble.gatt;

import app.ble.gatt.GattOperation.SetNotificationOperation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Forwards events to the operation's callback, wrapping written descriptors
public final class NotificationListener extends Lambda implements Function1 {
    /**
     * Read on every invoke, not copied at construction.
     */
    public final SetNotificationOperation owner;

    @Override
    public final Object invoke(Object o) {
        GattEvent event = (GattEvent) o;
        Intrinsics.checkNotNullParameter(event, "it");
        Function1<GattEvent, Unit> callback = this.owner.resultCallback;
        if (event instanceof GattEvent.DescriptorWritten) {
            callback.invoke(new GattEvent.ReliableWriteCompleted((GattEvent.DescriptorWritten) event));
        } else {
            callback.invoke(event);
        }
        return Unit.INSTANCE;
    }

    public NotificationListener(SetNotificationOperation owner) {
        super(1);
        this.owner = owner;
    }
}
