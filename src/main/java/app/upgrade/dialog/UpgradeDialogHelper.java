/*
 * Maps each setting reply, by command id, to a Dart notification. Most carry the first payload
 * byte as a value from 0 to 255; the power-off timer carries two bytes, the security mode a
 * boolean, and the private broadcast a map of name and key. plugin must be set before send is
 * called, and send ignores its context.
 */
package app.upgrade.dialog;

import android.content.Context;

import app.plugin.PavePlugin;

import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Sends the settings through the PavePlugin and hands a read setting to Dart as
 * "getter_Notification". The private broadcast name (25) and key (27) go together, once both are in.
 */
public final class UpgradeDialogHelper {
    public final MethodChannel channel;
    public PavePlugin plugin;
    public String broadcastName;
    public String broadcastKey;
    /**
     * Bit 1 marks the name as received and bit 2 the key. It is cleared to 0 once both have been
     * sent together.
     */
    public int broadcastReplies;

    public UpgradeDialogHelper(MethodChannel channel) {
        this.channel = channel;
    }

    public void send(Context context, int id, byte[] payload) {
        plugin.sendPayload(id, payload);
    }

    public void onReply(int id, byte[] payload) {
        String getter;
        switch (id) {
            case 1: getter = "getCearFieldMode"; break;
            case 3: getter = "getVolumeVal"; break;
            case 5: getter = "getBroadcastMode"; break;
            case 7: getter = "getLedMode"; break;
            case 9:
                // Low byte first: payload {0x2C, 0x01} gives 0x2C | 0x01 << 8 = 300. The payload
                // needs at least two bytes.
                channel.invokeMethod("getPowerOffTimer_Notification", (payload[0] & 0xFF) | (payload[1] & 0xFF) << 8, null);
                return;
            case 10: getter = "getAudioConnection"; break;
            case 12: getter = "getGyroMute"; break;
            case 14: getter = "getUsbAudioMode"; break;
            case 16: getter = "getMicMode"; break;
            case 18: getter = "getPromptLv"; break;
            case 23:
                channel.invokeMethod("getBroadcastSecurityMode_Notification", payload[0] != 0, null);
                return;
            case 25:
            case 27:
                String value = new String(payload, StandardCharsets.UTF_8);
                if (id == 25) {
                    broadcastName = value;
                    broadcastReplies |= 1;
                } else {
                    broadcastKey = value;
                    broadcastReplies |= 2;
                }
                // Either order works: name then key gives 1 then 3, and key then name gives 2 then
                // 3. A second name arriving before the key just replaces the first.
                if (broadcastReplies == 3) {
                    broadcastReplies = 0;
                    HashMap<String, String> info = new HashMap<>();
                    info.put("variable1", broadcastName);
                    info.put("variable2", broadcastKey);
                    channel.invokeMethod("getPrivateBroadcastInfo_Notification", info, null);
                }
                return;
            default:
                // replies to sets carry nothing
                return;
        }
        // The payload needs at least one byte. For example, id 3 with {0x80} sends
        // getVolumeVal_Notification with 128.
        channel.invokeMethod(getter + "_Notification", payload[0] & 0xFF, null);
    }
}
