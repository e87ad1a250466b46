/*
 * Serves versions 1 and 2 as a plugin host for vendor 0x000A with a timeout of 10000. It starts
 * nothing and releases nothing, ignores send status, and only logs the command of each received
 * packet.
 */
package u4;

import android.util.Log;

import core.DefaultTransport;

import g.PluginRegistry;

import gaia.Packet;

import k4.PluginType;

import plugin.PluginHost;

import status.Reason;

/** API versions 1 and 2: their packets are only logged, and no feature plugin serves them. */
public final class LegacyApiHandler extends PluginHost implements ApiHandler {
    public static final int VENDOR = 0x000A;
    public final PluginRegistry registry;

    public LegacyApiHandler(DefaultTransport transport, PluginRegistry registry) {
        super(VENDOR, transport);
        this.registry = registry;
    }

    @Override
    public PluginHost getPlugin(PluginType type) {
        // No feature is reachable through these versions, so callers of getPlugin must handle
        // null.
        return null;
    }

    @Override
    public long getTimeout() {
        return 10000L;
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
    }

    @Override
    public void onReceived(Packet packet, Packet request) {
        Log.w("LegacyApiHandler", "[onReceived] unsupported packet: command=" + packet.getCommand());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void releaseResources() {
    }
}
