/*
 * Keeps one LiveState per DeviceState, each holding a Resource of device sessions or a ScanError,
 * and reports the discovered list to Flutter over a MethodChannel. startDiscovery empties the
 * discovered list, queues the subclass's discoveryCallback on the request manager, and pushes a
 * refresh. Callbacks later update the states through getState and call notifyRefresh again.
 * getDeviceList is the shared null-safe reader for any state.
 */
package app.discovery;

import android.content.Context;

import app.listener.ListenerAdapter;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import app.bluetooth2.ScanError;
import app.resource.Resource;
import androidx.collection.ArrayMap;
import app.state.LiveState;
import app.bluetooth.DeviceSession;
import app.bluetooth.DeviceState;
import request.RequestManager;
import dispatch.Dispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public abstract class BaseDiscoveryPresenter implements DiscoveryContract
{
    /**
     * Filled lazily by getState, so every caller asking for the same DeviceState shares one
     * LiveState.
     */
    public final ArrayMap<DeviceState, LiveState<Resource<List<DeviceSession>, ScanError>>> stateMap;
    public       MethodChannel                                            bridge;

    public BaseDiscoveryPresenter(MethodChannel channel)
    {
        this.stateMap = new ArrayMap <>();
        this.bridge   = channel;
    }

    /**
     * Returns a new empty list when the state has no value or its resource has no data; otherwise
     * it returns the resource's own list object, not a copy.
     */
    public static List getDeviceList(LiveState state)
    {
        Resource resource = (Resource) state.value;

        List list = resource != null ? (List) resource.data : new ArrayList<>();

        if(list == null) list = new ArrayList<>();
        return list;
    }

    @Override
    public final void startDiscovery(Context context)
    {
        getState(DeviceState.DISCOVERED).setValue(Resource.success(new ArrayList<>()));

        // The cast requires this presenter to be a DiscoveryPresenter; any other subclass throws
        // ClassCastException here.
        DiscoveryPresenter presenter = (DiscoveryPresenter) this;

        Intrinsics.checkNotNullParameter(context, "context");

        RequestManager requestManager = Dispatcher.getRequestManager();
        Intrinsics.checkNotNullExpressionValue(requestManager, "getRequestManager()");

        requestManager.enqueue(context, new ListenerAdapter(presenter.discoveryCallback));

        notifyRefresh();
    }

    @Override
    public final List<DeviceSession> getDevices()
    {
        return getDeviceList(getState(DeviceState.DISCOVERED));
    }

    public final LiveState<Resource<List<DeviceSession>, ScanError>> getState(DeviceState state)
    {
        LiveState<Resource<List<DeviceSession>, ScanError>> ret = this.stateMap.getOrDefault(state, null);

        if(ret == null)
        {
            ret = new LiveState<>();
            this.stateMap.put(state, ret);
        }

        return ret;
    }

    public final void notifyRefresh()
    {
        if(this.bridge != null)
        {
            // Sends each discovered device as a "name,,address" string; the call is skipped when
            // no channel was given.
            List list = (List) getDeviceList(getState(DeviceState.DISCOVERED)).stream().map(new DeviceSummaryMapper()).collect(Collectors.toList());
            this.bridge.invokeMethod("tableView_refresh_Notification", list, null);
        }
    }
}
