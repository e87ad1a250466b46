/*
 * Bridges the equaliser feature. onStart requests all gains. Both that reply and later
 * notifications are decoded by publishGains and written to StreamSink subscribers as one block of
 * doubles starting at index 0. setUserBandGain converts dB to the wire unit and sends a single
 * band.
 */
package plugin.v3;

import bytes.BytesUtils;

import core.DefaultTransport;

import gaia.Packet;

import packets.DataPacket;
import packets.ErrorPacket;
import packets.RequestPacket;
import packets.SuccessPacket;

import publication.PublicationManager;

import status.Reason;

import u4.InfoHandler;

import update.StreamSink;

/**
 * The music-processing feature: the user equaliser's five band gains, each a signed 16-bit value
 * in 1/60 dB. Command 0 gets them all, command 1 sets one (band, gain); the device then notifies
 * all five.
 */
public final class MusicProcessingPlugin extends V3Plugin {
    public static final int FEATURE = 5;
    public static final int GET_USER_SET_GAINS = 0;
    public static final int SET_USER_SET_GAIN = 1;
    public final PublicationManager publications;

    public MusicProcessingPlugin(DefaultTransport transport, PublicationManager publications) {
        super(InfoHandler.VENDOR, FEATURE, transport);
        this.publications = publications;
    }

    public void setUserBandGain(int band, double gain) {
        // Rounds to the nearest 1/60 dB, so -1.5 dB gives -90.
        int value = (int) Math.round(gain * 60);
        // The band byte is followed by the value high byte first; -90 is sent as 0xFF, 0xA6.
        sendPayload(SET_USER_SET_GAIN, new byte[] {(byte) band, (byte) (value >> 8), (byte) value});
    }

    @Override
    public void onStart() {
        sendCommand(GET_USER_SET_GAINS);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onAck(SuccessPacket pkg) {
        publishGains(pkg.getPayload());
    }

    @Override
    public void onData(DataPacket pkg, RequestPacket requestPacket) {
        // Only the GET reply is decoded; other responses are dropped.
        if (pkg.header.command == GET_USER_SET_GAINS) {
            publishGains(pkg.getPayload());
        }
    }

    public void publishGains(byte[] payload) {
        // One gain per two payload bytes; a trailing odd byte is ignored.
        double[] gains = new double[payload.length / 2];
        for (int i = 0; i < gains.length; i++) {
            // The short cast reads the 16 bits as signed, so 0xFFA6 gives -90, which is -1.5 dB.
            gains[i] = (short) BytesUtils.getUint16(2 * i, payload) / 60.0;
        }
        publications.publish(StreamSink.class, s -> s.writeSamples(0, gains.length, gains));
    }

    @Override
    public void onError(ErrorPacket pkg, RequestPacket requestPacket) {
    }

    @Override
    public void onSendStatus(Packet packet, Reason response) {
    }
}
