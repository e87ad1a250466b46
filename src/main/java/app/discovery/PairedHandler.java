/*
 * Function object that, when invoked, re-stores one presenter state's current device list as new
 * Resource(1, list) and then pushes a refresh to Flutter.
 */
package app.discovery;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.bluetooth.DeviceState;
import kotlin.Unit;
import app.state.LiveState;
import app.resource.Resource;

public final class PairedHandler extends Lambda implements Function1 {
    public final DiscoveryPresenter presenter;
    public final DeviceState state;

    public PairedHandler(DiscoveryPresenter presenter, DeviceState state) {
        super(1);
        this.presenter = presenter;
        this.state = state;
    }

    @Override
    public final Unit invoke(Object it) {
        BaseDiscoveryPresenter discoveryPresenter;

        discoveryPresenter = this.presenter;

        LiveState state = discoveryPresenter.getState(this.state);

        List list = BaseDiscoveryPresenter.getDeviceList(state);

        // The invoke argument is ignored; a state with no value or no data yields an empty list
        // here.
        state.setValue(new Resource(1, list));

        discoveryPresenter.notifyRefresh();

        return Unit.INSTANCE;
    }
}
