/*
 * Shared single-argument function that takes a GattEvent and does nothing, returning Unit; a null
 * argument is rejected by the Kotlin null check.
 */
package app.ble.gatt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallback extends Lambda implements Function1 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        Intrinsics.checkNotNullParameter((GattEvent) o, "it");
        return Unit.INSTANCE;
    }
}
