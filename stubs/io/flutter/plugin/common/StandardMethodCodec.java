// Stand-in for the Flutter embedding's StandardMethodCodec: only its instance, the stand-in passes objects.
package io.flutter.plugin.common;

/**
 * Lacks Flutter's method-call and envelope encoding.
 */
public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
