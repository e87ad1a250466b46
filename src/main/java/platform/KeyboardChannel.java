package platform;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyboardChannel {
    public KeyboardCallback handler;

    public KeyboardChannel(c6.c_2 binaryMessenger) {
        final c6.l_2.c_2 keyboardMethodHandler = new c6.l_2.c_2() {
            // Survives across calls. A null handler or a failed lookup returns the last snapshot.
            public Map<Long, Long> cachedState = new HashMap<>();

            @Override
            public final void onMethodCall(c6.j_2 call, c6.l_2.d_2 result) {
                // With no handler, every method, even an unknown one, is answered with the cached
                // state.
                if (handler != null) {
                    switch (call.a) {
                        case "getKeyboardState":
                            try {
                                q5.t_2 manager = (q5.t_2) handler;
                                final Map<Long, Long> hashMap = ((q5.s) manager.a[0]).b_4;
                                // unmodifiableMap wraps the live map, so later key changes show
                                // through this snapshot.
                                cachedState = Collections.unmodifiableMap(hashMap);
                            } catch (IllegalStateException exception) {
                                result.c("error", exception.getMessage(), null);
                            }
                            break;
                        default:
                            result.b();
                            return;
                    }
                }
                result.a(cachedState);
            }
        };

        new c6.l_2(binaryMessenger, "flutter/keyboard", c6.s.d).b(keyboardMethodHandler);
    }

    public interface KeyboardCallback {
    }
}
