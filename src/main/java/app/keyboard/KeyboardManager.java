package app.keyboard;

import android.text.InputType;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.editing.InputConnectionAdaptor;
import io.flutter.plugin.editing.TextInputPlugin;

import java.util.HashSet;

import platform.KeyEventChannel;
import platform.KeyboardChannel;

/** Routes key events through a fixed set of handlers and then on to text input. */
public final class KeyboardManager implements InputConnectionAdaptor.KeyboardDelegate,
    KeyboardChannel.KeyboardCallback {
  /** The host whose text input and root view receive events that no handler handled. */
  public interface KeyEventHost {}

  public final KeyEventHost host;
  /**
   * Fixed at construction; each event gets one responder per entry here.
   */
  public final KeyEventHandler[] handlers;
  /**
   * Events redispatched through the root view. Each entry is removed either when the event comes
   * back through handleEvent() or right after the dispatch returns.
   */
  public final HashSet<KeyEvent> redispatchedEvents = new HashSet<>();

  public KeyboardManager(@NonNull final FlutterView host) {
    this.host = host;

    handlers =
          new KeyEventHandler[] {
            new SystemKeyHandler(host.getBinaryMessenger()),
            new KeyEventChannelHandler(new KeyEventChannel(host.getBinaryMessenger())),
          };

    final KeyboardChannel keyboardChannel = new KeyboardChannel(host.getBinaryMessenger());
    keyboardChannel.handler = this;
  }

  /**
   * A handler of key events.
   *
   * <p>{@link KeyboardManager} passes every key event to each of its handlers. Once all of them
   * have responded and none handled the event, the event goes on to text input.
   */
  public interface KeyEventHandler {
    /**
     * A callback interface to notify the {@link KeyboardManager} when a {@link KeyEventHandler}
     * finished handling the event.
     */
    public interface HandledCallback {}

    /**
     * Called when a key event needs to be handled.
     *
     * <p>After the key event is handled, {@code callback.onHandled} must be called exactly once.
     * Otherwise the event never reaches text input.
     */
    public void handleKeyEvent(@NonNull KeyEvent keyEvent, @NonNull PendingEvent.PendingResponder callback);
  }

  /**
   * Tracks one event across all handlers. pendingCount starts at handlers.length and drops by one
   * per answer. Example: with two handlers answering false, then true, the count goes 2, 1, 0 and
   * anyHandled ends true, so nothing reaches text input.
   */
  public final class PendingEvent {
    public final KeyEvent event;
    public int pendingCount;
    public boolean anyHandled;

    public final class PendingResponder implements KeyEventHandler.HandledCallback {
      public boolean handled;

      public final void onHandled(boolean handled) {
        // Each responder may answer once; a second answer would decrement the shared count again
        // and could dispatch the event early or drive the count below zero.
        if (this.handled) {
          throw new IllegalStateException(
              "The onKeyEventHandledCallback should be called exactly once.");
        }
        this.handled = true;
        PendingEvent.this.pendingCount -= 1;
        // Once any handler answers true the flag stays true, whatever later handlers answer.
        PendingEvent.this.anyHandled = PendingEvent.this.anyHandled || handled;
        // Only the answer that brings the count to zero can dispatch, so an event reaches text
        // input at most once, on the thread that gave that last answer.
        if (PendingEvent.this.pendingCount == 0 && !PendingEvent.this.anyHandled) {
          PendingEvent.this.getOwner().dispatchToTextInput(PendingEvent.this.event);
        }
      }
    }

    public PendingEvent(KeyEvent event) {
      this.pendingCount = KeyboardManager.this.handlers.length;
      this.anyHandled = false;
      this.event = event;
    }

    final KeyboardManager getOwner() {
      return KeyboardManager.this;
    }
  }

  /**
   * Sends the event to all handlers. Returns false for an event that this manager redispatched
   * itself, so that it travels on to the rest of the view hierarchy.
   */
  public boolean handleEvent(@NonNull KeyEvent event) {

    // An event this manager sent back through the root view arrives here again; removing it lets
    // it pass exactly once, and false reports it as not consumed.
    if (redispatchedEvents.remove(event)) {
      return false;
    }

    if (this.handlers.length > 0) {
      final PendingEvent pendingEvent = new PendingEvent(event);
      for (final KeyEventHandler handler : this.handlers) {
        // The count already includes every handler, so a handler that answers synchronously inside
        // this loop cannot trigger dispatch before the others are asked.
        handler.handleKeyEvent(event, pendingEvent.new PendingResponder());
      }
    } else {
      // If no handlers, send event to text input.
      this.dispatchToTextInput(event);
    }

    // Reported as consumed whatever the handlers answer; whether it goes on to text input is
    // decided later, by the responders.
    return true;
  }

  public static final class DeadKeyCombiner {
    /**
     * 0 means no dead key is pending.
     */
    public int deadKey = 0;

    // Decode a unicode, handling dead keys that can be combined with
    // the next character by getDeadChar.
    //
    // A dead key is stored and combined with a dead key stored before it.
    // A following plain character is combined with the stored dead key if
    // possible, and the stored dead key is cleared either way.
    public final Character decodeChar(int unicodeChar) {
      final char inputChar = (char) unicodeChar;
      // Dead keys carry the COMBINING_ACCENT flag; masking it off leaves the bare accent passed to
      // getDeadChar and kept in deadKey.
      final boolean isDeadChar = (unicodeChar & KeyCharacterMap.COMBINING_ACCENT) != 0;
      unicodeChar = unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK;
      Character c;
      if (isDeadChar) {
        if (this.deadKey != 0) {
          // pressed two dead keys in succession, combine them
          unicodeChar = KeyCharacterMap.getDeadChar(this.deadKey, unicodeChar);
        }
        this.deadKey = unicodeChar;
        // The char cast drops the flag bit; any combination of two dead keys is kept only in
        // deadKey.
        c = inputChar;
      } else if (deadKey != 0) {
        // pressed a non-combinable character, try to combine it with the deadKey
        int combined = KeyCharacterMap.getDeadChar(deadKey, unicodeChar);
        if (combined > 0) {
          // combined dead char and valid character
          c = (char) combined;
        } else {
          // KeyCharacterMap.getDeadChar will return 0 if the combination wasn't valid
          c = inputChar;
        }
        // reset dead key after pressing a inputChar
        // no matter the combination is successful
        this.deadKey = 0;
      } else {
        c = inputChar;
      }
      return c;
    }
  };

  public void dispatchToTextInput(@NonNull KeyEvent event) {
    if ( host == null) {
      return;
    }
    final TextInputPlugin textInputPlugin = ((FlutterView) host).textInputPlugin;
    boolean handledByTextInput = textInputPlugin.imm.isAcceptingText();
    if (handledByTextInput) {
      // Most key events are passed to the InputConnection as a whole.
      // The plugin's own connection gets cursor movement, editor actions and
      // typed characters applied directly instead.
      InputConnection inputConnection = textInputPlugin.lastInputConnection;
      // No connection to send to, so the event falls through to the root view.
      if (inputConnection == null) {
        handledByTextInput = false;
      } else if (inputConnection instanceof InputConnectionAdaptor) {
        InputConnectionAdaptor adaptor = (InputConnectionAdaptor) inputConnection;
        handledByTextInput = false;
        // Only ACTION_DOWN is applied here; other actions fall through to the root view.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            handledByTextInput = adaptor.handleHorizontalMovement(true, event.isShiftPressed());
          } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            handledByTextInput = adaptor.handleHorizontalMovement(false, event.isShiftPressed());
          } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            handledByTextInput = adaptor.handleVerticalMovement(true, event.isShiftPressed());
          } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            handledByTextInput = adaptor.handleVerticalMovement(false, event.isShiftPressed());
          } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                  || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
              && (adaptor.editorInfo.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
            // Enter in a single-line field performs the editor action
            adaptor.performEditorAction(adaptor.editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
            handledByTextInput = true;
          } else {
            // Insert the typed character in place of the current selection
            int selStart =
                android.text.Selection.getSelectionStart(adaptor.editable);
            int selEnd =
                android.text.Selection.getSelectionEnd(adaptor.editable);
            int character = event.getUnicodeChar();
            // only with a valid selection and a printable character
            if (selStart >= 0 && selEnd >= 0 && character != 0) {
              // Example: a reversed selection 5..2 gives oldSelStart 2 and oldSelEnd 5; the range
              // is deleted, the character inserted at 2 and the cursor placed at 3.
              final int typedNewCursorPos = Math.min(selStart, selEnd) + 1;
              final Character newChar = (char) character;
              final int oldSelStart = Math.min(selStart, selEnd);
              final int oldSelEnd = Math.max(selStart, selEnd);
              // The batch groups the delete, the insert and the selection change into one edit.
              adaptor.beginBatchEdit();
              if (oldSelStart != oldSelEnd) {
                adaptor.editable.delete(oldSelStart, oldSelEnd);
              }
              adaptor.editable.insert(oldSelStart, String.valueOf(newChar));
              adaptor.setSelection(typedNewCursorPos, typedNewCursorPos);
              adaptor.endBatchEdit();
              handledByTextInput = true;
            }
          }
        }
      } else {
        // any other connection gets the event as it is
        handledByTextInput = inputConnection.sendKeyEvent(event);
      }
    }

    if (!handledByTextInput) {
      // If no one consumes the event, send it back through the root view.
      // The set marks it so that it is let through when it arrives here again.
      redispatchedEvents.add(event);
      ((FlutterView)host).getRootView().dispatchKeyEvent(event);
      // Still present means the event never came back through handleEvent(); removing it keeps the set from
      // letting a later equal event through.
      if (redispatchedEvents.remove(event)) {
        Log.w("KeyboardManager",
            "A redispatched key event was consumed before reaching KeyboardManager");
      }
    }
  }
}
