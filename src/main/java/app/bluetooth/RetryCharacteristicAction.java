/*
 * Continuation that resumes registerCharacteristic for the same spec with the same service
 * iterator, so the next call sees the following service instance.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGattService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import profile.CharacteristicSpec;

import java.util.Iterator;

public final class RetryCharacteristicAction extends Lambda implements Function0 {
    public final GattConnection owner;
    public final CharacteristicSpec descriptor;
    public final Iterator<BluetoothGattService> services;
    public final Function0<Unit> callback;

    public RetryCharacteristicAction(GattConnection owner, CharacteristicSpec descriptor, Iterator<? extends BluetoothGattService> services, Function0<Unit> callback) {
        super(0);
        this.owner = owner;
        this.descriptor = descriptor;
        // The iterator is shared, not copied, so advancing it here and in GattConnection moves the
        // same position.
        this.services = (Iterator<BluetoothGattService>) services;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Used to skip a service that gave no usable characteristic for an optional spec.
        this.owner.registerCharacteristic(this.descriptor, this.services, this.callback);
        return Unit.INSTANCE;
    }
}
