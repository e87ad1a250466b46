// Stand-in for the Flutter embedding's FlutterActivity (the engine is served by no reachable
// registry). As a real one does, it creates the engine, lets the app configure it, shows the view
// that owns the KeyboardManager, sends the system locales and reports lifecycle changes to Dart.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;


import io.flutter.embedding.engine.FlutterEngine;

import platform.LifecycleChannel;

public class FlutterActivity extends Activity {
    public FlutterEngine flutterEngine;
    public FlutterView flutterView;

    /**
     * This is empty here, whereas Flutter's default registers the app's generated plugins on the
     * engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This always builds a new engine, never a cached one such as Flutter's activity can use.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterView = new FlutterView(this, flutterEngine);
        setContentView(flutterView);
        flutterView.requestFocus();
        flutterEngine.localeConfigurator.applyConfiguration(getResources().getConfiguration());
    }

    // States as PlatformEnums.lifecycleName numbers them: 1 detached, 2 resumed, 3 inactive, 5 paused.
    @Override
    protected void onResume() {
        super.onResume();
        setLifecycleState(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setLifecycleState(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setLifecycleState(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setLifecycleState(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final LifecycleChannel channel = flutterEngine.lifecycleChannel;
        channel.setState(channel.lifecycleState, hasFocus);
    }

    private void setLifecycleState(int state) {
        final LifecycleChannel channel = flutterEngine.lifecycleChannel;
        channel.setState(state, channel.focused);
    }
}
