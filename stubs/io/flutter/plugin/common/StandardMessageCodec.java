// Stand-in for the Flutter embedding's StandardMessageCodec: only its instance, the stand-in passes objects.
package io.flutter.plugin.common;

/**
 * Lacks Flutter's encodeMessage and decodeMessage.
 */
public final class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
