package platform;

public final class KeyEventChannel {
    public final c6.b_2<Object> channel;

    public KeyEventChannel(c6.c_2 binaryMessenger) {
        channel = new c6.b_2<>(
                binaryMessenger, "flutter/keyevent", c6.f.a, null);
    }

    /**
     * Empty interface that declares no methods.
     */
    public interface KeyEventCallback {
    }
}
