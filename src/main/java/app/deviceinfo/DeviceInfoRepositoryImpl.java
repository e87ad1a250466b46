/*
 * Caches device information as it is published and exposes it through two observable holders.
 * After init() registers the Subscriber, fetchInfo() asks the basic plugin for one type. The
 * answer arrives through onInfo, which stores it in values and rebuilds either the version holder
 * or the details holder from the cache. reset() clears the cache and both holders.
 */
package app.deviceinfo;

import android.content.Context;
import android.util.Log;

import app.info.InfoType;
import app.state.LiveState;

import deviceinfo.DeviceInfoRepository;

import dispatch.Dispatcher;

import java.util.EnumMap;
import java.util.Map;

import k4.PluginType;

import r7.DeviceDetails;
import r7.VersionInfo;

import u4.InfoHandler;

import z3.ErrorReason;

import z4.DeviceInformationSubscriber;

public final class DeviceInfoRepositoryImpl implements DeviceInfoRepository {
    public final LiveState<VersionInfo> infoData = new LiveState<>();
    public final LiveState<DeviceDetails> changeData = new LiveState<>();
    /**
     * Latest value per InfoType, shared by the subscriber and reset(); a repeated type overwrites
     * the earlier value.
     */
    public final Map<InfoType, Object> values = new EnumMap<>(InfoType.class);

    /** Keeps the latest value of each type and republishes the holder it belongs to. */
    public final class Subscriber implements DeviceInformationSubscriber {
        @Override
        public void onInfo(InfoType type, Object info) {
            values.put(type, info);
            // GAIA_VERSION and CHARGER_STATUS rebuild VersionInfo; every other type, including
            // types not read here, rebuilds DeviceDetails. Example: after only SERIAL_NUMBER has
            // arrived, DeviceDetails gets that serial and null for the other two fields.
            if (type == InfoType.GAIA_VERSION || type == InfoType.CHARGER_STATUS) {
                infoData.setValue(new VersionInfo(values.get(InfoType.GAIA_VERSION), values.get(InfoType.CHARGER_STATUS)));
            } else {
                // Casts to String, so a non-String value stored under one of these three types
                // throws ClassCastException.
                changeData.setValue(new DeviceDetails((String) values.get(InfoType.SERIAL_NUMBER),
                        (String) values.get(InfoType.VARIANT_NAME), (String) values.get(InfoType.APPLICATION_VERSION)));
            }
        }

        @Override
        public void onError(InfoType type, ErrorReason reason) {
            // Only logs; the cache and both holders stay as they were.
            Log.w("DeviceInfoRepository", "[onError] " + type + ": " + reason);
        }
    }

    @Override
    public void init() {
        Dispatcher.getPublicationManager().subscribe(new Subscriber());
    }

    @Override
    public void reset() {
        // Clearing the cache keeps old values out of the objects built after the next onInfo.
        values.clear();
        infoData.value = null;
        changeData.value = null;
    }

    @Override
    public void fetchInfo(Context context, InfoType type) {
        InfoHandler plugin = (InfoHandler) Dispatcher.getInstance().gaiaManager.qtilManager.handleRequest(PluginType.BASIC);
        // If no plugin is returned, nothing is fetched and nothing is published.
        if (plugin != null) {
            plugin.fetch(type);
        }
    }

    @Override
    public LiveState<VersionInfo> getInfoData() {
        return infoData;
    }

    @Override
    public LiveState<DeviceDetails> getChangeData() {
        return changeData;
    }
}
