/*
 * Answers "getKeyboardState" on the "flutter/keyboard" channel with the pressed-key map of the
 * first handler inside a KeyboardManager. Outside code sets handler; until then every call,
 * whatever its method, is answered with the cached map, which starts empty.
 */
package platform;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.keyboard.KeyboardManager;
import app.keyboard.SystemKeyHandler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public final class KeyboardChannel {
    /**
     * Must be a KeyboardManager whose handlers[0] is a SystemKeyHandler, or the casts below throw
     * ClassCastException.
     */
    public KeyboardCallback handler;

    public KeyboardChannel(BinaryMessenger binaryMessenger) {
        final MethodChannel.MethodCallHandler keyboardMethodHandler = new MethodChannel.MethodCallHandler() {
            // Kept across calls, so a null handler still yields the last map seen.
            public Map<Long, Long> cachedState = new HashMap<>();

            @Override
            public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (handler != null) {
                    switch (call.method) {
                        case "getKeyboardState":
                            try {
                                KeyboardManager manager = (KeyboardManager) handler;
                                final Map<Long, Long> hashMap = ((SystemKeyHandler) manager.handlers[0]).pressedKeys;
                                // The unmodifiable wrapper is a view, so later changes to
                                // pressedKeys show through it, while callers cannot modify it.
                                cachedState = Collections.unmodifiableMap(hashMap);
                            } catch (IllegalStateException exception) {
                                result.error("error", exception.getMessage(), null);
                            }
                            break;
                        default:
                            result.notImplemented();
                            return;
                    }
                }
                result.success(cachedState);
            }
        };

        new MethodChannel(binaryMessenger, "flutter/keyboard", StandardMethodCodec.INSTANCE).setMethodCallHandler(keyboardMethodHandler);
    }

    public interface KeyboardCallback {
    }
}
