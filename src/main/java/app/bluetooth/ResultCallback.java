package app.bluetooth;

import status.DisconnectReason;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a connection result from the GATT session to the owner's listener. The listener must be
 * a Link.Listener.
 */
public final class ResultCallback extends Lambda implements Function1 {
    public final GattLink connection;
    public ResultCallback(GattLink owner) {
        super(1);
        this.connection = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        this.connection.listener.reportResult((DisconnectReason)obj);
        return Unit.INSTANCE;
    }
}
