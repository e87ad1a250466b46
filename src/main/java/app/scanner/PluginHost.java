/*
 * Creates the channel once on the given messenger. Dart must open a channel with the same name to
 * receive the results.
 */
package app.scanner;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The QR-scanner plugin's end of its method channel, over which scan results go to Dart.
 */
public final class PluginHost {
    public final MethodChannel channel;

    public PluginHost(BinaryMessenger messenger) {
        this.channel = new MethodChannel(messenger, "app.scanner/qr");
    }
}
