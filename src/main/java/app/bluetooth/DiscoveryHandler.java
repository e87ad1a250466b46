/*
 * Handles the result of the service-discovery operation that GattCallbackAdapter enqueues once the
 * link is up. A successful discovery stores the services and starts bonding at attempt 0, and the
 * other outcomes fail the connection.
 */
package app.bluetooth;

import app.ble.gatt.GattEvent;
import status.DisconnectReason;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscoveryHandler extends Lambda implements Function1 {
    public final GattConnection owner;

    public DiscoveryHandler(GattConnection owner) {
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
        GattConnection gattConnection = this.owner;
        // Events arriving after the connection has left DISCOVERING_SERVICE, for example after a
        // failure or disconnect, are ignored.
        if (gattConnection.state != ConnectionState.DISCOVERING_SERVICE) {
            return;
        } else {
            DisconnectReason reason;
            // A Completed outcome is reported as TIME_OUT and a Cancelled one as OPERATION_FAILED.
            if (event instanceof GattEvent.Outcome.Completed) {
                reason = DisconnectReason.TIME_OUT;
                gattConnection.fail(reason);
            } else if (event instanceof GattEvent.Outcome.Cancelled) {
                reason = DisconnectReason.OPERATION_FAILED;
                gattConnection.fail(reason);
            } else if (event instanceof GattEvent.ServicesDiscovered) {
                Object discovered = (GattEvent.ServicesDiscovered) event;
                // Only the AttCode0 status counts as success, and the stored map then feeds
                // induceBonding and later registration. Any other event type falls through without
                // effect.
                if (Intrinsics.areEqual(((GattEvent.ServicesDiscovered) discovered).status, AttPacketCode.AttCode0.instance)) {
                    gattConnection.services = ((GattEvent.ServicesDiscovered) discovered).services;
                    gattConnection.induceBonding(0);
                } else {
                    reason = DisconnectReason.DISCOVERY_FAILED;
                    gattConnection.fail(reason);
                }
            }

        }
    }
}
