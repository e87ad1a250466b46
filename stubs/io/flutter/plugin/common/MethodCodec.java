// Stand-in for the Flutter embedding's MethodCodec: a marker only, the stand-in passes objects.
package io.flutter.plugin.common;

/**
 * Empty here, unlike Flutter's, which declares encode and decode methods.
 */
public interface MethodCodec {
}
