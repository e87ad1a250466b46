/*
 * Routes plugin requests to a handler chosen by the GAIA API version that the connected device
 * reports. The constructor registers one LegacyApiHandler for versions 1 and 2 and an InfoHandler
 * for version 3, adds both to the host, and then subscribes two inner listeners to the publication
 * manager. The information listener stores the reported version in apiVersion. The connection
 * listener resets it to 0 whenever the device leaves the connected state or a connection fails.
 * handleRequest reads apiVersion at call time, so its result follows the latest of these events.
 */
package app.elneria.manager;

import plugin.PluginHost;

import android.util.Log;

import app.info.InfoType;

import dispatch.GaiaManager;

import g.PluginRegistry;

import java.util.concurrent.ConcurrentHashMap;

import k4.PluginType;

import publication.PublicationManager;

import u4.ApiHandler;
import u4.InfoHandler;
import u4.LegacyApiHandler;

import listeners.DeviceListener;

import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

import z3.ErrorReason;

import z4.DeviceInformationSubscriber;

public final class QtilManager {
    public final PluginRegistry registry;
    // Handlers keyed by the GAIA API version reported by the device.
    public final ConcurrentHashMap<Integer, ApiHandler> handlers;
    /**
     * 0 means no known version, and no handler is keyed by 0, so handleRequest returns null until
     * a version arrives.
     */
    public int apiVersion = 0;

    public class DeviceInformationListener implements DeviceInformationSubscriber {

        public DeviceInformationListener() {
        }

        @Override
        public final int getSubscriptionMode() {
            return 2;
        }

        @Override
        public final void onError(InfoType sink, ErrorReason error) {
            if (sink == InfoType.GAIA_VERSION) {
                Log.w("QTILManagerImpl", "[DeviceInformationSubscriber->onError] Not possible to discover API version as fetching " + sink + " resulted in error=" + error);
                QtilManager.this.apiVersion = 0;
            }
        }

        @Override
        public final void onInfo(InfoType sink, Object info) {
            if (sink == InfoType.GAIA_VERSION) {
                // info must be a non-null Integer here; any other type fails the cast, and null
                // fails the unboxing.
                QtilManager.this.apiVersion = (Integer) info;
            }
        }
    }

    public class ConnectionListener implements DeviceListener {
        public ConnectionListener() {
        }

        @Override
        public final int getSubscriptionMode() {
            return 2;
        }

        @Override
        public final void onDeviceStateChanged(DeviceDescriptor dev, DeviceState state) {
            if (state != DeviceState.CONNECTED) {
                QtilManager.this.apiVersion = 0;
            }
        }

        @Override
        public final void onConnectionFailed(DeviceDescriptor dev, DisconnectReason reason) {
            QtilManager.this.apiVersion = 0;
        }
    }

    public QtilManager(GaiaManager host, PublicationManager publications) {
        DeviceInformationListener informationListener = new DeviceInformationListener();
        ConnectionListener connectionListener = new ConnectionListener();
        this.handlers = new ConcurrentHashMap<>();
        this.registry = new PluginRegistry(publications);
        // One instance serves both versions 1 and 2, so both keys map to a single plugin that is
        // added to the host once.
        LegacyApiHandler connectHandler = new LegacyApiHandler(host.connection.sender, this.registry);
        this.handlers.put(1, connectHandler);
        this.handlers.put(2, connectHandler);
        host.addPlugin(connectHandler);
        InfoHandler infoHandler = new InfoHandler(publications, host.connection.sender, this.registry);
        this.handlers.put(3, infoHandler);
        host.addPlugin(infoHandler);
        // The listeners are subscribed only after the handler map is filled, so a version update
        // always finds its handlers registered.
        publications.subscribe(informationListener);
        publications.subscribe(connectionListener);
    }

    public final PluginHost handleRequest(PluginType request) {
        ApiHandler handler = this.handlers.get(this.apiVersion);
        if (handler != null) {
            // Example: apiVersion 3 selects the InfoHandler, while 4 or 0 finds no entry and the
            // method returns null.
            return handler.getPlugin(request);
        }
        return null;
    }
}
