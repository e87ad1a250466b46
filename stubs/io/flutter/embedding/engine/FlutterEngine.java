// Stand-in for the Flutter embedding's FlutterEngine (the engine is served by no reachable registry):
// it owns the Dart side (DartExecutor) and creates the system channels on it, as a real engine does.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

import locale.LocaleConfigurator;
import platform.BackGestureChannel;
import platform.DeferredComponentChannel;
import platform.LifecycleChannel;
import platform.LocalizationChannel;
import platform.NavigationChannel;

public final class FlutterEngine {
    public final Context applicationContext;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    public final LocalizationChannel localizationChannel = new LocalizationChannel(dartExecutor);
    public final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    public final BackGestureChannel backGestureChannel = new BackGestureChannel(dartExecutor);
    public final DeferredComponentChannel deferredComponentChannel = new DeferredComponentChannel(dartExecutor);
    public final LocaleConfigurator localeConfigurator;

    /**
     * This loads no native code and registers no plugins, unlike Flutter's constructor, which
     * starts the engine and by default registers the generated plugins.
     */
    public FlutterEngine(Context context) {
        applicationContext = context.getApplicationContext();
        localeConfigurator = new LocaleConfigurator(applicationContext, localizationChannel);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
