package earbud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not the real earbud: its GAIA level (the link is Earbud's). It keeps what it is told
 * and answers from that state. A command word is feature (7 bits), type (2 bits: 0 command,
 * 1 notification, 2 response, 3 error), id (7 bits); a reply echoes vendor, feature and id.
 * - vendor 0x0A5E feature 1, the settings: a set (ids 0, 2, 4, 6, 8, 11, 13, 15, 17, 22, 24, 26)
 *   stores its value under the id after it, a get (1, 3, 5, 7, 9, 10, 12, 14, 16, 18, 23, 25, 27)
 *   answers what is stored (one 0 byte, two for id 9, nothing for 25 and 27 until set).
 * - vendor 0x001D feature 0, the device information: 0 GAIA version, 1 serial number, 2 variant
 *   name, 3 application version, 4 charger status (1 charging).
 * - feature 13, the battery: 0 the batteries it has, 1 the levels of the ids asked (id, level
 *   pairs); a new level is notified the same way.
 * - feature 5, the user equaliser: 0 the five gains (signed 16-bit, 1/60 dB), 1 sets one (band,
 *   gain), answered and then notified with all five.
 * - feature 6, the upgrade: command 2 carries an upgrade message to EarbudUpgrade, answered empty;
 *   its messages back come in notification 0.
 * Anything else is answered with an error, status 1 (not supported).
 */
public final class EarbudGaia implements Earbud.Responder {
    public static final int VENDOR = 0x0A5E;
    public static final int CORE_VENDOR = 0x001D;
    public static final List<Integer> GETS = Arrays.asList(1, 3, 5, 7, 9, 10, 12, 14, 16, 18, 23, 25, 27);

    public Earbud earbud;
    public volatile boolean on = true;
    public volatile boolean charging;
    public volatile int battery = 80;
    public final int gaiaVersion = 3;
    public final String serialNumber = "SN-0001";
    public final String variantName = "EB-01";
    public final String applicationVersion = "1.0.0";
    public final Map<Integer, byte[]> settings = new HashMap<>();
    public final short[] gains = new short[5];
    public final EarbudUpgrade upgrade = new EarbudUpgrade(message -> earbud.send(body(CORE_VENDOR, 6, 1, 0, message)));

    @Override
    public synchronized List<byte[]> reply(byte[] body) {
        int vendor = (body[0] & 0xFF) << 8 | (body[1] & 0xFF);
        int command = (body[2] & 0xFF) << 8 | (body[3] & 0xFF);
        int feature = command >> 9;
        int id = command & 0x7F;
        byte[] payload = Arrays.copyOfRange(body, 4, body.length);
        byte[] answer = null;
        List<byte[]> replies = new ArrayList<>();
        if (vendor == VENDOR && feature == 1) {
            answer = setting(id, payload);
        } else if (vendor == CORE_VENDOR && feature == 0) {
            answer = info(id);
        } else if (vendor == CORE_VENDOR && feature == 13 && id == 0) {
            answer = new byte[] {0};
        } else if (vendor == CORE_VENDOR && feature == 13 && id == 1) {
            answer = payload.length > 0 && payload[0] == 0 ? new byte[] {0, (byte) battery} : new byte[0];
        } else if (vendor == CORE_VENDOR && feature == 5 && id == 0) {
            answer = gains();
        } else if (vendor == CORE_VENDOR && feature == 6 && id == 2) {
            replies.add(body(vendor, feature, 2, id, new byte[0]));
            for (byte[] message : upgrade.onMessage(payload)) {
                replies.add(body(vendor, feature, 1, 0, message));
            }
            return replies;
        } else if (vendor == CORE_VENDOR && feature == 5 && id == 1 && payload.length == 3 && payload[0] >= 0 && payload[0] < 5) {
            gains[payload[0]] = (short) ((payload[1] & 0xFF) << 8 | (payload[2] & 0xFF));
            replies.add(body(vendor, feature, 2, id, new byte[0]));
            replies.add(body(vendor, feature, 1, 0, gains()));
            return replies;
        }
        replies.add(answer != null ? body(vendor, feature, 2, id, answer) : body(vendor, feature, 3, id, new byte[] {1}));
        return replies;
    }

    /** A new battery level, notified to the app while linked. */
    public void setBattery(int level) {
        battery = level;
        if (earbud != null) {
            earbud.send(body(CORE_VENDOR, 13, 1, 0, new byte[] {0, (byte) level}));
        }
    }

    public byte[] setting(int id, byte[] payload) {
        if (GETS.contains(id)) {
            byte[] stored = settings.get(id);
            return stored != null ? stored : id == 25 || id == 27 ? new byte[0] : new byte[id == 9 ? 2 : 1];
        }
        if (!GETS.contains(id + 1)) {
            return null;
        }
        settings.put(id + 1, payload);
        return new byte[0];
    }

    public byte[] info(int id) {
        switch (id) {
            case 0: return new byte[] {(byte) gaiaVersion};
            case 1: return serialNumber.getBytes(StandardCharsets.UTF_8);
            case 2: return variantName.getBytes(StandardCharsets.UTF_8);
            case 3: return applicationVersion.getBytes(StandardCharsets.UTF_8);
            case 4: return new byte[] {(byte) (charging ? 1 : 0)};
            default: return null;
        }
    }

    public byte[] gains() {
        byte[] bytes = new byte[gains.length * 2];
        for (int i = 0; i < gains.length; i++) {
            bytes[2 * i] = (byte) (gains[i] >> 8);
            bytes[2 * i + 1] = (byte) gains[i];
        }
        return bytes;
    }

    public static byte[] body(int vendor, int feature, int type, int id, byte[] payload) {
        byte[] body = new byte[payload.length + 4];
        int command = feature << 9 | type << 7 | id;
        body[0] = (byte) (vendor >> 8);
        body[1] = (byte) vendor;
        body[2] = (byte) (command >> 8);
        body[3] = (byte) command;
        System.arraycopy(payload, 0, body, 4, payload.length);
        return body;
    }
}
