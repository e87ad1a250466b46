// Stand-in for the Flutter embedding's JSONMethodCodec: only its instance, the stand-in passes objects.
package io.flutter.plugin.common;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();
}
