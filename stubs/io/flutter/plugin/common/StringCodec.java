// Stand-in for the Flutter embedding's StringCodec: only its instance, the stand-in passes objects.
package io.flutter.plugin.common;

/**
 * Lacks Flutter's UTF-8 encodeMessage and decodeMessage.
 */
public final class StringCodec implements MessageCodec<String> {
    public static final StringCodec INSTANCE = new StringCodec();
}
