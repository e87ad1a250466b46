/*
 * Bridges the manager and the transport. The manager's sends become asynchronous payloads, acks on
 * command 0 drive its state transition, and failures while it is ready become manager errors.
 * Manager and session refer to each other, so the session is built around the manager and then
 * installed as its listener.
 */
package app.upgrade;

import android.util.Log;

import core.DefaultTransport;
import core.SendOptions;

import dispatch.Dispatcher;

import e5.Sender;
import e5.Session;

import g.SessionHolder;

import gaia.Packet;

import h5.UpgradeManager;

import k4.PluginType;

import l0.ManagerHandle;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.RequestPacket;
import packets.SuccessPacket;

import plugin.v3.V3Plugin;

import publication.PublicationManager;

import status.Reason;

import u4.InfoHandler;

import update.UpdateHandler;

/**
 * The upgrade feature: upgrade messages go out in command 2 and come back in notification 0
 * (h5.UpgradeManager runs the exchange).
 */
public final class UpgradePlugin extends V3Plugin implements UpdateHandler {
    public static final int FEATURE = 6;
    /** The command that carries upgrade messages. */
    public static final int CONTROL = 2;
    public final UpgradeManager manager;
    public final SessionHolder sessionHolder;

    public UpgradePlugin(DefaultTransport transport, PublicationManager publications) {
        // Uses InfoHandler's vendor id with this plugin's own feature number.
        super(InfoHandler.VENDOR, FEATURE, transport);
        // data (sent with a listener) goes in order, in segments
        manager = new UpgradeManager((message, listener) -> sendPayloadAsync(CONTROL, message,
                new SendOptions(true, true, false, listener != null, listener, getTimeout())));
        Session session = new Session(new ManagerHandle(manager), new Sender(publications));
        // Set after construction, because the session is built around the manager's handle.
        manager.listener = session;
        sessionHolder = new SessionHolder(session);
    }

    /** The GAIA manager's upgrade plugin. */
    public static UpgradePlugin find() {
        // Cast from the registry entry for UPGRADE. Callers dereference the result directly.
        return (UpgradePlugin) Dispatcher.getInstance().gaiaManager.qtilManager.registry.plugins.get(PluginType.UPGRADE);
    }

    @Override
    public SessionHolder getSessionHolder() {
        return sessionHolder;
    }

    @Override
    public void onAck(SuccessPacket pkg) {
        // Only command 0 carries upgrade traffic back; acks on other commands are ignored.
        if (pkg.header.command == 0) {
            manager.transition.onMessage(pkg.getPayload());
        }
    }

    @Override
    public void onData(DataPacket pkg, RequestPacket requestPacket) {
        // the device took an upgrade message; what it says comes in notifications
    }

    @Override
    public void onError(ErrorPacket pkg, RequestPacket requestPacket) {
        // Reported only while the manager's ready flag is set. Both this path and a failed send
        // use error code 6.
        if (manager.state.ready.get()) {
            manager.error(6, pkg.status);
        }
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
        Log.w("UpgradePlugin", "[onSendStatus] " + response);
        if (manager.state.ready.get()) {
            manager.error(6, response);
        }
    }

    @Override
    public void onStart() {
    }

    /** The link is gone: a running upgrade ends as aborted. */
    @Override
    public void releaseResources() {
        manager.transition.abort();
    }
}
