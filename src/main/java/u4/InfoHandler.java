/*
 * Sends each information request as the command numbered by its InfoType ordinal, and decodes each
 * reply by reading that ordinal back from the header. InfoType order must therefore match the
 * device's command numbers. Every reply and failure goes through the publication manager to
 * DeviceInformationSubscriber: onInfo with the decoded value, or onError with a reason.
 */
package u4;

import app.info.InfoType;

import charger.ChargerStatus;

import core.DefaultTransport;

import g.PluginRegistry;

import gaia.Packet;

import java.nio.charset.StandardCharsets;

import k4.PluginType;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.RequestPacket;
import packets.SuccessPacket;
import packets.V3Packet;

import plugin.PluginHost;
import plugin.v3.V3Plugin;

import publication.PublicationManager;

import status.Reason;

import z3.ErrorReason;

import z4.DeviceInformationSubscriber;

/**
 * API version 3: the core feature, which fetches the device information (the GAIA version first,
 * on start, so the API version is known), and hands out the version 3 feature plugins.
 */
public final class InfoHandler extends V3Plugin implements ApiHandler {
    public static final int VENDOR = 0x001D;
    public static final int FEATURE = 0;
    public final PublicationManager publications;
    public final PluginRegistry registry;

    public InfoHandler(PublicationManager publications, DefaultTransport transport, PluginRegistry registry) {
        super(VENDOR, FEATURE, transport);
        this.publications = publications;
        this.registry = registry;
    }

    @Override
    public PluginHost getPlugin(PluginType type) {
        // BASIC is served by this handler itself; every other type is looked up in the registry.
        return type == PluginType.BASIC ? this : registry.plugins.get(type);
    }

    public void fetch(InfoType type) {
        sendCommand(type.ordinal());
    }

    @Override
    public void onStart() {
        fetch(InfoType.GAIA_VERSION);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onAck(SuccessPacket pkg) {
    }

    @Override
    public void onData(DataPacket pkg, RequestPacket requestPacket) {
        InfoType type = InfoType.values()[pkg.header.command];
        byte[] payload = pkg.getPayload();
        Object info;
        if (type == InfoType.GAIA_VERSION) {
            // The version is one unsigned byte, so 0x03 gives 3 and 0xFF gives 255.
            info = payload[0] & 0xFF;
        } else if (type == InfoType.CHARGER_STATUS) {
            // The charger status is decoded from the first payload byte only.
            info = ChargerStatus.of(payload[0]);
        } else {
            // All other types are text, decoded as UTF-8 from the whole payload.
            info = new String(payload, StandardCharsets.UTF_8);
        }
        // type and info are captured once, so every subscriber gets the same decoded value.
        publications.publish(DeviceInformationSubscriber.class, s -> s.onInfo(type, info));
    }

    @Override
    public void onError(ErrorPacket pkg, RequestPacket requestPacket) {
        publishError(pkg, ErrorReason.DEVICE_ERROR);
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
        // TIME_OUT maps to TIME_OUT, and SENDING_FAILED to SENDING_FAILED.
        publishError((V3Packet) packet, response == Reason.TIME_OUT ? ErrorReason.TIME_OUT : ErrorReason.SENDING_FAILED);
    }

    public void publishError(V3Packet packet, ErrorReason reason) {
        // The failed request's command gives the type, read the same way onData reads it.
        InfoType type = InfoType.values()[packet.header.command];
        publications.publish(DeviceInformationSubscriber.class, s -> s.onError(type, reason));
    }
}
