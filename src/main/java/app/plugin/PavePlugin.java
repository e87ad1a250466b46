/*
 * Receives the earbud feature's replies and publishes each one to the UpgradeDialogListener
 * subscribers. A failed send is only logged.
 */
package app.plugin;

import android.util.Log;

import app.upgrade.dialog.UpgradeDialogListener;

import core.DefaultTransport;

import gaia.Packet;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.RequestPacket;
import packets.SuccessPacket;

import plugin.v3.V3Plugin;

import publication.PublicationManager;

import status.Reason;

/**
 * The app's own vendor feature: the earbud settings. A get is a command with an empty payload, a
 * set carries the value; each reply is handed on as (command id, payload).
 */
public final class PavePlugin extends V3Plugin {
    public static final int VENDOR = 0x0A5E;
    public static final int FEATURE = 1;
    public final PublicationManager publications;

    public PavePlugin(DefaultTransport transport, PublicationManager publications) {
        super(VENDOR, FEATURE, transport);
        this.publications = publications;
    }

    @Override
    public void onAck(SuccessPacket pkg) {
    }

    @Override
    public void onData(DataPacket pkg, RequestPacket requestPacket) {
        int id = pkg.header.command;
        byte[] payload = pkg.getPayload();
        // The id is the reply's own command id, which is what the helper switches on. The id and
        // payload are captured for each subscriber.
        publications.publish(UpgradeDialogListener.class, l -> l.onData(id, payload));
    }

    @Override
    public void onError(ErrorPacket pkg, RequestPacket requestPacket) {
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
        // Logs the command and the reason and changes no state.
        Log.w("PavePlugin", "[onSendStatus] command=" + packet.getCommand() + ": " + response);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void releaseResources() {
    }
}
