// Stand-in for the Flutter embedding's FlutterInjector: the one shared instance, nothing more.
package io.flutter;

public final class FlutterInjector {
    private static FlutterInjector instance;

    /**
     * The shared instance carries nothing here, whereas Flutter's holds the FlutterLoader, the
     * deferred component manager and an executor service.
     */
    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }
}
