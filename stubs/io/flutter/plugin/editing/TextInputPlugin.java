// Stand-in for the Flutter embedding's TextInputPlugin: the open input connection, and an input
// method that accepts text while one is open (Dart opens a text field by setting it).
package io.flutter.plugin.editing;

import android.view.inputmethod.InputConnection;

public final class TextInputPlugin {
    public final InputMethod imm = new InputMethod();
    public InputConnection lastInputConnection;

    public final class InputMethod {
        public boolean isAcceptingText() {
            // Flutter's field is Android's InputMethodManager, which asks the system; here any
            // open connection counts.
            return lastInputConnection != null;
        }
    }
}
