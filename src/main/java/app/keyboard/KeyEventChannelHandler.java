/*
 * Converts each key down or up into a map for Dart and resolves the pending responder
 * asynchronously from Dart's reply. Any other action is answered unhandled at once.
 */
package app.keyboard;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

import platform.KeyEventChannel;

/**
 * Sends each key down and up to Dart on the key event channel; the event is handled when Dart
 * replies {"handled": true}. A key down's character has a pending dead key combined into it.
 */
public final class KeyEventChannelHandler implements KeyboardManager.KeyEventHandler {
    public final KeyEventChannel keyEventChannel;
    /**
     * Holds dead-key state across events, so key downs must pass through it in the order they
     * arrive.
     */
    public final KeyboardManager.DeadKeyCombiner deadKeyCombiner = new KeyboardManager.DeadKeyCombiner();

    public KeyEventChannelHandler(KeyEventChannel keyEventChannel) {
        this.keyEventChannel = keyEventChannel;
    }

    @Override
    public void handleKeyEvent(KeyEvent keyEvent, KeyboardManager.PendingEvent.PendingResponder callback) {
        final int action = keyEvent.getAction();
        // Only downs and ups are forwarded. Anything else, such as a multiple-key event, is
        // reported unhandled without a round trip.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onHandled(false);
            return;
        }
        final Map<String, Object> message = new HashMap<>();
        message.put("type", action == KeyEvent.ACTION_DOWN ? "keydown" : "keyup");
        message.put("keymap", "android");
        message.put("keyCode", keyEvent.getKeyCode());
        message.put("scanCode", keyEvent.getScanCode());
        message.put("metaState", keyEvent.getMetaState());
        message.put("codePoint", keyEvent.getUnicodeChar());
        // Only key downs with a non-zero code point get a character, and only they feed the
        // combiner. A key up, or a code point of 0, leaves any pending dead key untouched.
        if (action == KeyEvent.ACTION_DOWN && keyEvent.getUnicodeChar() != 0) {
            message.put("character", deadKeyCombiner.decodeChar(keyEvent.getUnicodeChar()).toString());
        }
        // A missing or non-map reply, or a handled value other than Boolean true, counts as
        // unhandled.
        keyEventChannel.channel.send(message, reply ->
                callback.onHandled(reply instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled"))));
    }
}
