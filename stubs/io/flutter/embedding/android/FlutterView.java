// Stand-in for the Flutter embedding's FlutterView: the focusable view that owns the
// KeyboardManager and the text input plugin.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.keyboard.KeyboardManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.editing.TextInputPlugin;

public final class FlutterView extends FrameLayout implements KeyboardManager.KeyEventHost {
    public final TextInputPlugin textInputPlugin = new TextInputPlugin();
    public final KeyboardManager keyboardManager;
    private final FlutterEngine engine;

    public FlutterView(Context context, FlutterEngine engine) {
        super(context);
        this.engine = engine;
        setFocusable(true);
        setFocusableInTouchMode(true);
        keyboardManager = new KeyboardManager(this);
    }

    public BinaryMessenger getBinaryMessenger() {
        return engine.getDartExecutor();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This always tries the KeyboardManager first, without the check that an engine is
        // attached that Flutter's FlutterView makes.
        return keyboardManager.handleEvent(event) || super.dispatchKeyEvent(event);
    }
}
