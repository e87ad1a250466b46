/*
 * Parses each received body into a packet and forwards it to whatever sink is set at that moment.
 * With no sink set, the packet is dropped.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.function.Consumer;

import bytes.BytesUtils;
import gaia.GaiaReader;
import gaia.Packet;

/**
 * Turns a received body [vendor(2), command(2), payload] into a gaia.Packet and hands it to the
 * sink, which the GAIA manager sets.
 */
public final class GaiaReceiver implements GaiaReader.GaiaSink {
    public volatile Consumer<Packet> sink;

    public void receive(byte[] body) {
        if (body.length < 4) {
            Log.w("GaiaReceiver", "[receive] body too short: " + body.length);
            return;
        }
        // The first four bytes are vendor and command, so a 4-byte body gives an empty payload.
        Packet packet = new Packet(BytesUtils.getUint16(0, body), BytesUtils.getUint16(2, body),
                Arrays.copyOfRange(body, 4, body.length));
        // The volatile field is read once, so the null check and the call use the same sink even
        // if it changes meanwhile.
        Consumer<Packet> sink = this.sink;
        if (sink != null) {
            sink.accept(packet);
        }
    }
}
