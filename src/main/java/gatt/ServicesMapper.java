/*
 * Wraps a service list in RxBleDeviceServices; the input is cast to List, so any other object
 * fails with ClassCastException.
 */
package gatt;

import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.functions.Function;

import java.util.List;

public final class ServicesMapper implements Function {
    public ServicesMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return new RxBleDeviceServices((List) obj);
    }
}
