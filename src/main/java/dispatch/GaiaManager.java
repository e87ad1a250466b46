/*
 * Plugins are kept in a copy-on-write list, so packets can be routed while plugins are added. The
 * LinkListener, subscribed at construction, fills the shared DefaultTransport and starts every
 * plugin on CONNECTED. It stops them once on the following DISCONNECTED. Plugins added while
 * connected start at once.
 */
package dispatch;

import app.elneria.manager.QtilManager;

import app.upgrade.UpgradePlugin;

import connection.ConnectionHandler;

import core.DefaultTransport;

import gaia.Packet;

import java.util.concurrent.CopyOnWriteArrayList;

import k4.PluginType;

import listeners.DeviceListener;

import packets.V3Packet;

import plugin.PluginHost;
import plugin.v3.BatteryPlugin;
import plugin.v3.MusicProcessingPlugin;
import plugin.v3.V3Plugin;

import publication.PublicationManager;

import status.DeviceDescriptor;
import status.DeviceState;
import status.DisconnectReason;

/**
 * The GAIA manager: owns the link (connection), starts its plugins when the link is up and stops
 * them when it drops, and hands each received packet to the plugins of its vendor and feature.
 * The feature plugins are found through the QtilManager.
 */
public final class GaiaManager {
    /** GAIA frame version written on RFCOMM links. */
    public static final int FRAME_VERSION = 3;
    public final ConnectionHandler connection;
    public final CopyOnWriteArrayList<PluginHost> plugins = new CopyOnWriteArrayList<>();
    public final QtilManager qtilManager;
    public volatile boolean connected;

    public GaiaManager(ConnectionHandler connection, PublicationManager publications) {
        this.connection = connection;
        // The transport is created before any plugin, because each plugin is given
        // connection.sender.
        connection.sender = new DefaultTransport();
        // Every body the receiver decodes arrives in onPacket.
        connection.receiver.sink = this::onPacket;
        publications.subscribe(new LinkListener());
        // Must exist before addFeature, which writes into its registry.
        qtilManager = new QtilManager(this, publications);
        addFeature(PluginType.BATTERY, new BatteryPlugin(connection.sender, publications));
        addFeature(PluginType.MUSIC_PROCESSING, new MusicProcessingPlugin(connection.sender, publications));
        addFeature(PluginType.UPGRADE, new UpgradePlugin(connection.sender, publications));
    }

    public void addPlugin(PluginHost plugin) {
        plugins.add(plugin);
        // A plugin added late is started here, since the CONNECTED event has already passed.
        if (connected) {
            plugin.start();
        }
    }

    /** Adds a feature plugin and lets the QtilManager hand it out. */
    public void addFeature(PluginType type, PluginHost plugin) {
        // A later plugin of the same type replaces the earlier one in the registry, but both stay
        // in plugins.
        qtilManager.registry.plugins.put(type, plugin);
        addPlugin(plugin);
    }

    public void onPacket(Packet packet) {
        // Decoded once and shared by all matching plugins.
        V3Packet v3 = V3Packet.of(packet.vendor, packet.getCommand(), packet.getPayload());
        for (PluginHost plugin : plugins) {
            // The vendor must match. V3 plugins also need the header's feature, while other
            // plugins get every packet of their vendor.
            if (plugin.vendorId == packet.vendor
                    && (!(plugin instanceof V3Plugin) || ((V3Plugin) plugin).feature == v3.header.feature)) {
                plugin.onReceive(v3);
            }
        }
    }

    /** Follows the link on the main thread. */
    public final class LinkListener implements DeviceListener {
        @Override
        public void onDeviceStateChanged(DeviceDescriptor device, DeviceState state) {
            DefaultTransport sender = connection.sender;
            if (state == DeviceState.CONNECTED) {
                // The transport is filled before start, so plugins that send while starting use
                // the new link.
                sender.connection = connection.getDataSender();
                sender.formatter = connection.formatter;
                sender.version = FRAME_VERSION;
                connected = true;
                plugins.forEach(PluginHost::start);
            } else if (state == DeviceState.DISCONNECTED && connected) {
                connected = false;
                plugins.forEach(PluginHost::stop);
            }
        }

        @Override
        public void onConnectionFailed(DeviceDescriptor device, DisconnectReason reason) {
        }
    }
}
