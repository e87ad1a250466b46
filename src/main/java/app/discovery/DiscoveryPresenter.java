/*
 * Wires the presenter's device states to task listeners. The discovery Callback sends each found
 * DeviceSession through onUpdate to DeviceFoundHandler, which appends new matching devices to the
 * DISCOVERED list. Mask 4 makes that Callback's onResult a PairedHandler on the same state.
 * Callback turns TaskListener updates and results into calls on its two function objects, and
 * turns a failure into a ScanError kept on its state. The handlers end with notifyRefresh, which
 * sends Flutter the discovered list.
 */
package app.discovery;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.jvm.functions.Function1;
import app.bluetooth.DeviceSession;
import app.bluetooth.DeviceState;
import status.DisconnectReason;
import task.TaskListener;
import kotlin.Unit;
import app.bluetooth2.ScanError;
import app.state.LiveState;
import app.resource.Resource;

public final class DiscoveryPresenter extends BaseDiscoveryPresenter
{
    public final Callback<Void, DeviceSession> discoveryCallback;

    public DiscoveryPresenter(MethodChannel channel)
    {
        super(channel);

        final class ConnectedHandler extends Lambda implements Function1
        {
            public ConnectedHandler()
            {
                super(1);
            }

            @Override
            public final Object invoke(Object obj)
            {
                List <DeviceSession> list = (List <DeviceSession>) obj;
                Intrinsics.checkNotNullParameter(list, "it");

                BaseDiscoveryPresenter discoveryPresenter = DiscoveryPresenter.this;

                // Replaces the CONNECTED resource with the received list; notifyRefresh still
                // sends only the DISCOVERED list.
                discoveryPresenter.getState(DeviceState.CONNECTED).setValue(new Resource(1, list));
                discoveryPresenter.notifyRefresh();

                return Unit.INSTANCE;
            }
        }

        class DeviceFoundHandler extends Lambda implements Function1
        {
            public DeviceFoundHandler()
            {
                super(1);
            }

            @Override
            public final Object invoke(Object obj)
            {
                DeviceSession session = (DeviceSession) obj;
                Intrinsics.checkNotNullParameter(session, "it");

                BaseDiscoveryPresenter presenter = DiscoveryPresenter.this;
                LiveState state = presenter.getState(DeviceState.DISCOVERED);

                // getDeviceList hands back the list held in the current resource, so add changes
                // that list before it is stored again. The contains check uses DeviceSession
                // equality to skip duplicates.
                List list = getDeviceList(state);

                if(!list.contains(session))
                {
                    // only new devices whose name contains "Cear" and whose type is 2 are listed
                    if(session.name.contains("Cear") && session.type == 2) list.add(session);
                }

                // The list is stored even when nothing was added, so every update re-sets the
                // state and triggers a refresh.
                state.setValue(Resource.success(list));

                presenter.notifyRefresh();

                return Unit.INSTANCE;
            }
        }

        this.discoveryCallback = new Callback<>(DeviceState.DISCOVERED, new DeviceFoundHandler(), null, 4);

        class ProgressHandler extends Lambda implements Function1
        {
            public ProgressHandler()
            {
                super(1);
            }

            @Override
            public final Object invoke(Object obj)
            {
                List <DeviceSession> list = (List <DeviceSession>) obj;
                Intrinsics.checkNotNullParameter(list, "it");

                BaseDiscoveryPresenter discoveryPresenter = DiscoveryPresenter.this;

                discoveryPresenter.getState(DeviceState.PAIRED).setValue(new Resource(1, list));
                discoveryPresenter.notifyRefresh();

                return Unit.INSTANCE;
            }
        }

        // Mask 2 supplies a DiscoveredHandler as the progress handler, so PAIRED updates only
        // re-store the current list, while results go to ProgressHandler.
        new Callback(DeviceState.PAIRED, null, new ProgressHandler(), 2);
        // Same wiring for CONNECTED, with ConnectedHandler as the result handler.
        new Callback(DeviceState.CONNECTED, null, new ConnectedHandler(), 2);
    }

    public final class Callback<Result, Progress> implements TaskListener
    {
        public final DeviceState                 state;
        public final Function1<Progress, Unit> onProgress;
        public final Function1<Result, Unit> onResult;

        public Callback(
                DeviceState state, Function1<Progress, Unit> progressHandler, Function1<Result, Unit> completeHandler, int x)
        {
            // Bit 2 of x replaces the given progress handler with a DiscoveredHandler, and bit 4
            // replaces the result handler with a PairedHandler, both on this state. With x = 6
            // both arguments are ignored, and any handler left null fails the checks below.
            if((x & 2) != 0) progressHandler = new DiscoveredHandler(DiscoveryPresenter.this, state);
            if((x & 4) != 0) completeHandler = new PairedHandler(DiscoveryPresenter.this, state);

            Intrinsics.checkNotNullParameter(progressHandler, "progress");
            Intrinsics.checkNotNullParameter(completeHandler, "complete");

            this.state      = state;
            this.onResult   = completeHandler;
            this.onProgress = progressHandler;
        }

        @Override
        public final void onResult(Object result)
        {
            this.onResult.invoke((Result) result);
        }

        @Override
        public final void onUpdate(Object progress)
        {
            this.onProgress.invoke((Progress) progress);
        }

        @Override
        public final void onFailure(Object error)
        {
            DeviceState state = this.state;

            // The error must be a DisconnectReason: anything else throws ClassCastException, and
            // null fails the check below.
            DisconnectReason reason = (DisconnectReason) error;

            Intrinsics.checkNotNullParameter(reason, "error");
            ScanError result;

            result = ScanError.UNKNOWN;

            // map the reason's position in its enum to a scan error
            switch(reason.ordinal())
            {
                // Ordinals follow DisconnectReason's declaration order, so reordering that enum
                // changes this mapping. For example, ordinal 9 gives DISCOVERY_FAILED and ordinal
                // 8 falls through to UNKNOWN.
                case 7:
                    result = ScanError.NO_BLUETOOTH;
                    break;
                case 9:
                    result = ScanError.DISCOVERY_FAILED;
                    break;
                case 11:
                    result = ScanError.NO_LOCATION;
                    break;
                case 12:
                    result = ScanError.NO_PERMISSIONS;
                    break;
                default:
                    break;
            }

            BaseDiscoveryPresenter discoveryPresenter = DiscoveryPresenter.this;

            LiveState liveState = discoveryPresenter.getState(state);
            List     list    = BaseDiscoveryPresenter.getDeviceList(liveState);

            // Keeps the current list and attaches the error; no refresh is sent to Flutter on this
            // path.
            liveState.setValue(new Resource(list, result));
        }
    }
}
