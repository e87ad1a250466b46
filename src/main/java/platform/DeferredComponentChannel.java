/*
 * Registers a handler on the "flutter/deferredcomponent" channel that never replies. It also
 * obtains the injector singleton and exposes an empty components map for other code to fill.
 */
package platform;

import java.util.HashMap;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public final class DeferredComponentChannel {
    public HashMap components;

    public DeferredComponentChannel(DartExecutor dartExecutor) {
        new MethodChannel(dartExecutor, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // method calls are ignored and get no reply
            }
        });
        // Only the side effect of obtaining the injector instance matters here, since the returned
        // object is discarded.
        FlutterInjector.instance();
        components = new HashMap<>();
    }
}
