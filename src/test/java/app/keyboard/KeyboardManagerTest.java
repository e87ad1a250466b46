/*
 * Drives a Flutter host activity with synthetic key events and checks how KeyboardManager routes
 * them. Every key event is sent to Dart on flutter/keyevent. Events that Dart does not report as
 * handled either reach the active text input connection or are redispatched once through the
 * view's key listener. Other tests query the held-key state over flutter/keyboard, and call a
 * pending responder and the dead-key combiner directly.
 */
package app.keyboard;

import static io.flutter.embedding.android.HostActivity.sentOn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.HostActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.editing.InputConnectionAdaptor;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {
    /**
     * Each test gets a fully set-up HostActivity. sentOn reads back what its engine's DartExecutor
     * sent to Dart on a given channel and method.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final DartExecutor dart = activity.flutterEngine.getDartExecutor();

    private void key(int action, int keyCode, int scanCode) {
        // Builds events from the virtual keyboard with zero times, no repeat and no meta state,
        // each carrying the given scan code.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, scanCode));
    }

    private void press(int keyCode, int scanCode) {
        key(KeyEvent.ACTION_DOWN, keyCode, scanCode);
        key(KeyEvent.ACTION_UP, keyCode, scanCode);
    }

    @Test
    public void unhandledKeysReachTextInputOrGoBackThroughTheRootViewOnce() {
        final FlutterView view = activity.flutterView;
        final int[] redispatched = {0};
        // The listener counts each redispatch. It always returns false, because a pre-incremented
        // count is never negative, so the event is never consumed here.
        view.setOnKeyListener((v, keyCode, event) -> ++redispatched[0] < 0);
        final Editable text = Editable.Factory.getInstance().newEditable("abc");
        // The selection runs from 3 back to 1, which selects "bc", so the first typed character
        // replaces it.
        Selection.setSelection(text, 3, 1);
        final EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.imeOptions = EditorInfo.IME_ACTION_DONE;
        // Installing an adaptor over the editable makes it the connection that unhandled keys are
        // typed into.
        view.textInputPlugin.lastInputConnection = new InputConnectionAdaptor(view, dart, text, info);

        press(KeyEvent.KEYCODE_X, 45);
        press(KeyEvent.KEYCODE_DPAD_LEFT, 105);
        press(KeyEvent.KEYCODE_Y, 21);
        press(KeyEvent.KEYCODE_ENTER, 28);
        // Trace: x replaces "bc" to give "ax" with the cursor at 2. Left moves the cursor to 1. y
        // gives "ayx" with the cursor at 2. Enter performs the done action instead of inserting a
        // character.
        assertEquals("ayx", text.toString());
        assertEquals(2, Selection.getSelectionEnd(text));
        assertEquals(asList(EditorInfo.IME_ACTION_DONE), sentOn(dart, "flutter/textinput", "TextInputClient.performAction"));
        // the key ups reach no text field: each goes back through the root view once
        assertEquals(4, redispatched[0]);
        // Four presses make eight down and up events, and each one is sent to Dart exactly once.
        assertEquals(8, sentOn(dart, "flutter/keyevent", null).size());

        // From here on Dart answers every key event as handled, so the Z press must change neither
        // the text nor the redispatch count.
        dart.dartHandlers.put("flutter/keyevent", (message, reply) -> reply.reply(Collections.singletonMap("handled", true)));
        press(KeyEvent.KEYCODE_Z, 44);
        assertEquals("ayx", text.toString());
        assertEquals(4, redispatched[0]);
    }

    @Test
    public void keyboardStateAnswersTheKeysHeldDown() {
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 42);
        press(KeyEvent.KEYCODE_A, 30);
        // Shift is still held after A's down and up, so the state maps shift's scan code 42, as a
        // long, to its key code. A is absent because it was released.
        assertEquals(asList("success", Collections.singletonMap(42L, (long) KeyEvent.KEYCODE_SHIFT_LEFT)),
                dart.fromDart("flutter/keyboard", new MethodCall("getKeyboardState", null)));
    }

    @Test
    public void aResponderAnswersOnceAndDeadKeysCombine() {
        final KeyboardManager manager = activity.flutterView.keyboardManager;
        final KeyboardManager.PendingEvent.PendingResponder responder =
                manager.new PendingEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)).new PendingResponder();
        // A responder may answer only once, and a second answer throws.
        responder.onHandled(true);
        assertThrows(IllegalStateException.class, () -> responder.onHandled(true));

        final KeyboardManager.DeadKeyCombiner combiner = new KeyboardManager.DeadKeyCombiner();
        // A character flagged as a combining accent becomes the pending dead key. The next 'e'
        // combines with it to give é. The pending accent is then used up, so a second 'e' comes
        // back unchanged.
        combiner.decodeChar('\u00b4' | KeyCharacterMap.COMBINING_ACCENT);
        assertEquals('\u00e9', (char) combiner.decodeChar('e'));
        assertEquals('e', (char) combiner.decodeChar('e'));
    }
}
