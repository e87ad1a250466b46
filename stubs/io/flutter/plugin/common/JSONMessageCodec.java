// Stand-in for the Flutter embedding's JSONMessageCodec: only its instance, the stand-in passes objects.
package io.flutter.plugin.common;

public final class JSONMessageCodec implements MessageCodec<Object> {
    public static final JSONMessageCodec INSTANCE = new JSONMessageCodec();
}
