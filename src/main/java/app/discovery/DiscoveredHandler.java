/*
 * Function object that, when invoked, re-stores one presenter state's current device list as a
 * success resource and then pushes a refresh to Flutter.
 */
package app.discovery;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.bluetooth.DeviceState;
import kotlin.Unit;
import app.state.LiveState;
import app.resource.Resource;

public final class DiscoveredHandler extends Lambda implements Function1 {
    public final DiscoveryPresenter presenter;
    public final DeviceState state;

    public DiscoveredHandler(DiscoveryPresenter presenter, DeviceState state) {
        super(1);
        this.presenter = presenter;
        this.state = state;
    }

    @Override
    public final Unit invoke(Object it) {
        BaseDiscoveryPresenter discoveryPresenter;

        discoveryPresenter = this.presenter;

        LiveState state = discoveryPresenter.getState(this.state);

        // The invoke argument is ignored; the list comes from the state itself, and is empty if
        // the state had none.
        state.setValue(Resource.success(BaseDiscoveryPresenter.getDeviceList(state)));

        discoveryPresenter.notifyRefresh();

        return Unit.INSTANCE;
    }
}
