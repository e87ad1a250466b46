/*
 * Turns upgrade calls into queued requests and feeds the plugin's published status and errors into
 * observable state. init subscribes and must come before any upgrade whose reports should be seen.
 * reset pushes null to every observer.
 */
package app.upgrade;

import android.content.Context;
import android.net.Uri;

import app.resource.Resource;
import app.state.LiveState;

import c0.UpgradeEvent;

import deviceinfo.DeviceInfoRepository;

import dispatch.Dispatcher;

import e5.UpgradeSubscriber;

import f5.Confirmation;
import f5.Error;
import f5.Status;

import i5.Action;

import request.ConfirmationRequest;
import request.OptionsRequest;

import upgrade.UpgradeRepository;

/** Runs upgrades through requests to the upgrade plugin and keeps what they report. */
public final class UpgradeRepositoryImpl implements UpgradeRepository {
    public final DeviceInfoRepository deviceInfoRepository;
    public final LiveState<Resource<Status, Error>> upgradeData = new LiveState<>();
    public final LiveState<Integer> statusData = new LiveState<>();
    public final LiveState<UpgradeEvent> progressData = new LiveState<>();
    /**
     * Each status becomes a success resource (status 1), and each error becomes an error resource
     * (status 2) with null data; either replaces the previous value.
     */
    public final UpgradeSubscriber subscriber = new UpgradeSubscriber() {
        @Override
        public void onStatus(Status status) {
            upgradeData.setValue(new Resource<>(1, status));
        }

        @Override
        public void onError(Error error) {
            upgradeData.setValue(new Resource<>(null, error));
        }
    };

    public UpgradeRepositoryImpl(DeviceInfoRepository deviceInfoRepository) {
        this.deviceInfoRepository = deviceInfoRepository;
    }

    @Override
    public void init() {
        Dispatcher.getPublicationManager().subscribe(subscriber);
    }

    @Override
    public void reset() {
        // Uses setValue, not a field write, so observers are told of the reset with a null value.
        upgradeData.setValue(null);
        statusData.setValue(null);
        progressData.setValue(null);
    }

    @Override
    public void startUpgrade(Context context, Uri uri, UpgradeOptions options) {
        // Only the uri and the five settings after the enabled flag reach the request, which is
        // queued with no listener.
        Dispatcher.getRequestManager().enqueue(context, new OptionsRequest(options.toOptions(uri), null));
    }

    @Override
    public void sendConfirmation(Context context, Confirmation confirmation, Action action) {
        Dispatcher.getRequestManager().enqueue(context, new ConfirmationRequest(confirmation, action, null));
    }

    @Override
    public void abort(Context context) {
        // Bypasses the request queue and cancels on the manager directly. The context is not used.
        UpgradePlugin.find().manager.cancel();
    }

    @Override
    public LiveState<Resource<Status, Error>> getUpgradeData() {
        return upgradeData;
    }

    @Override
    public LiveState<Integer> getStatusData() {
        return statusData;
    }

    @Override
    public LiveState<UpgradeEvent> getProgressData() {
        return progressData;
    }
}
