/*
 * Forwards each DeviceState it receives to the owning GattLink's setState; a null or
 * non-DeviceState argument makes the check or the cast throw.
 */
package app.bluetooth;

import status.DeviceState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StateCallback extends Lambda implements Function1 {
    public final GattLink connection;

    public StateCallback(GattLink owner) {
        super(1);
        this.connection = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        this.connection.setState((DeviceState)obj);
        return Unit.INSTANCE;
    }
}
