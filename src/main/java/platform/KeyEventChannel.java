/*
 * Holds a JSON-coded message channel named "flutter/keyevent" with no message handler set and a
 * null task queue; KeyEventCallback is an empty marker type.
 */
package platform;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;

public final class KeyEventChannel {
    public final BasicMessageChannel<Object> channel;

    public KeyEventChannel(BinaryMessenger binaryMessenger) {
        channel = new BasicMessageChannel<>(
                binaryMessenger, "flutter/keyevent", JSONMessageCodec.INSTANCE, null);
    }

    public interface KeyEventCallback {
    }
}
