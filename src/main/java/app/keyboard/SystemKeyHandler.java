/*
 * Records which keys are held down and reports every event unhandled.
 */
package app.keyboard;

import android.view.KeyEvent;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;

/**
 * The first key handler: keeps the keys held down, physical (scan code) to logical (key code), for
 * the keyboard channel's "getKeyboardState". It handles no event itself.
 */
public final class SystemKeyHandler implements KeyboardManager.KeyEventHandler {
    public final HashMap<Long, Long> pressedKeys = new HashMap<>();

    /**
     * The messenger is accepted but not kept.
     */
    public SystemKeyHandler(BinaryMessenger binaryMessenger) {
    }

    @Override
    public void handleKeyEvent(KeyEvent keyEvent, KeyboardManager.PendingEvent.PendingResponder callback) {
        final long physicalKey = keyEvent.getScanCode();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // A repeated key down overwrites the same scan-code entry. Two keys sharing a scan
            // code share one entry.
            pressedKeys.put(physicalKey, (long) keyEvent.getKeyCode());
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            pressedKeys.remove(physicalKey);
        }
        callback.onHandled(false);
    }
}
