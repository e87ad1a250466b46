/*
 * Tracks the app lifecycle state and window focus, and sends the resulting state name as a string
 * on "flutter/lifecycle". A message goes out only when the mapped value changes, and focus only
 * affects state 2.
 */
package platform;

import java.util.Locale;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

public final class LifecycleChannel {
  public final BasicMessageChannel<String> channel;
  public int lifecycleState;
  public int previousState;
  public boolean focused;

  public LifecycleChannel(DartExecutor dartExecutor) {
    this.channel = new BasicMessageChannel<>(dartExecutor, "flutter/lifecycle", StringCodec.INSTANCE, null);
    this.previousState = this.lifecycleState = 0;
    this.focused = true;
  }

  public final void setState(int state, boolean focused) {
    int aux;
    // Unchanged state and focus, or state 0 while the current state is still 0, only record the
    // focus and send nothing.
    if ((state == this.lifecycleState && focused == this.focused) ||
            state == 0 && this.lifecycleState == 0) {
      this.focused = focused;
      return;
    }

    switch (state) {
      case 0:
        throw null;
      // a resumed app without focus is reported as inactive
      case 2: aux = focused ? 2 : 3;
        break;
      case 1:
      case 3:
      case 4:
      case 5: aux = state;
        break;
      default:
        aux = 0;
    }
    lifecycleState = state;
    this.focused = focused;
    // For example, setState(2, true) then setState(2, false) sends "AppLifecycleState.resumed" and
    // then "AppLifecycleState.inactive", while a later call that maps to inactive again sends
    // nothing.
    if (aux == previousState) {
      return;
    }
    channel.send("AppLifecycleState." + PlatformEnums.lifecycleName(aux).toLowerCase(Locale.ROOT), null);
    previousState = aux;
  }
}
