/*
 * Runs the battery feature on top of V3Plugin. onStart requests the supported set, and that reply
 * is published to PeerObserver subscribers as a set of Peers. Level replies and level
 * notifications both go through publishLevels to BatteryLevelObserver subscribers. fetchLevels is
 * the outgoing request for a chosen set of peers. releaseResources tells PeerObserver subscribers
 * to clear their peers.
 */
package plugin.v3;

import battery.BatteryLevelObserver;

import core.DefaultTransport;

import gaia.Packet;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import p4.Peer;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.RequestPacket;
import packets.SuccessPacket;

import publication.PublicationManager;

import status.Reason;

import u4.InfoHandler;

import update.PeerObserver;

/**
 * The battery feature: on start it asks which batteries the device has (command 0), then the
 * levels of the ones asked for (command 1: ids; reply id, level pairs). The device also notifies
 * new levels as id, level pairs.
 */
public final class BatteryPlugin extends V3Plugin {
    public static final int FEATURE = 13;
    public static final int GET_SUPPORTED_BATTERIES = 0;
    public static final int GET_BATTERY_LEVELS = 1;
    public final PublicationManager publications;

    public BatteryPlugin(DefaultTransport transport, PublicationManager publications) {
        super(InfoHandler.VENDOR, FEATURE, transport);
        this.publications = publications;
    }

    public void fetchLevels(Set<Peer> peers) {
        // One id byte per peer, in the set's iteration order; an empty set sends an empty payload.
        byte[] ids = new byte[peers.size()];
        int i = 0;
        for (Peer peer : peers) {
            ids[i++] = (byte) peer.ordinal();
        }
        sendPayload(GET_BATTERY_LEVELS, ids);
    }

    @Override
    public void onStart() {
        sendCommand(GET_SUPPORTED_BATTERIES);
    }

    @Override
    public void releaseResources() {
        publications.publish(PeerObserver.class, PeerObserver::clearPeers);
    }

    @Override
    public void onAck(SuccessPacket pkg) {
        publishLevels(pkg.getPayload());
    }

    @Override
    public void onData(DataPacket pkg, RequestPacket requestPacket) {
        byte[] payload = pkg.getPayload();
        // Any response other than the supported-battery list is parsed as id, level pairs.
        if (pkg.header.command == GET_SUPPORTED_BATTERIES) {
            Set<Peer> peers = EnumSet.noneOf(Peer.class);
            for (byte id : payload) {
                // Each byte is a Peer ordinal; EnumSet drops duplicate ids.
                peers.add(Peer.values()[id]);
            }
            publications.publish(PeerObserver.class, o -> o.updatePeers(peers));
        } else {
            publishLevels(payload);
        }
    }

    public void publishLevels(byte[] payload) {
        // LinkedHashMap keeps the order in which the device listed the batteries.
        Map<Peer, Integer> levels = new LinkedHashMap<>();
        // Reads two bytes at a time and ignores a trailing odd byte. For example, [1, 80, 2, 75]
        // gives LEFT_DEVICE 80 and RIGHT_DEVICE 75.
        for (int i = 0; i + 1 < payload.length; i += 2) {
            // The level is read unsigned, so the byte 0xC8 gives 200, not -56.
            levels.put(Peer.values()[payload[i]], payload[i + 1] & 0xFF);
        }
        publications.publish(BatteryLevelObserver.class, o -> o.onLevels(levels));
    }

    /**
     * Errors and send outcomes are ignored, so a failed request publishes nothing.
     */
    @Override
    public void onError(ErrorPacket pkg, RequestPacket requestPacket) {
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
    }
}
