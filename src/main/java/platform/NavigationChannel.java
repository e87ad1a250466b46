/*
 * Opens the JSON-coded "flutter/navigation" method channel and installs a handler that answers
 * every incoming call with a null success, whatever the method name.
 */
package platform;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public final class NavigationChannel {
    public final MethodChannel channel;

    public NavigationChannel(DartExecutor binaryMessenger) {
        final NoOpNavigationHandler defaultNavigationHandler = new NoOpNavigationHandler();
        this.channel = new MethodChannel(binaryMessenger, "flutter/navigation", JSONMethodCodec.INSTANCE);
        this.channel.setMethodCallHandler(defaultNavigationHandler);
    }
}
