// Stand-in for the Flutter embedding's InputConnectionAdaptor: the connection to a text field Dart
// has open. It edits the given Editable; editor actions go to Dart on "flutter/textinput".
package io.flutter.plugin.editing;

import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public final class InputConnectionAdaptor extends BaseInputConnection {
    public final Editable editable;
    public final EditorInfo editorInfo;
    private final MethodChannel textInputChannel;

    public InputConnectionAdaptor(View view, BinaryMessenger messenger, Editable editable, EditorInfo editorInfo) {
        super(view, true);
        this.editable = editable;
        this.editorInfo = editorInfo;
        this.textInputChannel = new MethodChannel(messenger, "flutter/textinput", JSONMethodCodec.INSTANCE);
    }

    @Override
    public Editable getEditable() {
        return editable;
    }

    /** Moves the selection's end one character; without shift the selection collapses there. */
    public boolean handleHorizontalMovement(boolean isLeft, boolean isShiftPressed) {
        final int end = Selection.getSelectionEnd(editable);
        // Steps one char, where Flutter's adaptor steps over a whole grapheme such as an emoji.
        return moveSelectionEnd(isLeft ? Math.max(end - 1, 0) : Math.min(end + 1, editable.length()), isShiftPressed);
    }

    /** With no text layout, up moves to the start of the text and down to its end. */
    public boolean handleVerticalMovement(boolean isUp, boolean isShiftPressed) {
        return moveSelectionEnd(isUp ? 0 : editable.length(), isShiftPressed);
    }

    private boolean moveSelectionEnd(int end, boolean extend) {
        final int start = Selection.getSelectionStart(editable);
        if (start < 0) {
            return false;
        }
        setSelection(extend ? start : end, end);
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        // Sends the raw action code alone; Flutter's adaptor sends the client id with a
        // TextInputAction name.
        textInputChannel.invokeMethod("TextInputClient.performAction", actionCode, null);
        return true;
    }

    public interface KeyboardDelegate {
        boolean handleEvent(KeyEvent keyEvent);
    }
}
