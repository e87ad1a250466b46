/*
 * Opens the "flutter/backgesture" method channel with a handler that answers every call with a
 * null success. It also converts an Android BackEvent into the key/value map form that such
 * channels carry.
 */
package platform;

import android.annotation.TargetApi;
import android.window.BackEvent;

import java.util.Arrays;
import java.util.HashMap;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

public final class BackGestureChannel {
  public final MethodChannel channel;

  public BackGestureChannel(DartExecutor binaryMessenger) {
    final NoOpGestureHandler defaultGestureHandler = new NoOpGestureHandler();
    channel = new MethodChannel(
        binaryMessenger, "flutter/backgesture", StandardMethodCodec.INSTANCE);
    channel.setMethodCallHandler(defaultGestureHandler);
  }

  @TargetApi(34)
  public static HashMap<String, Object> backEventToMap(BackEvent backEvent) {
    // Capacity 3 matches the three keys put below. Progress is the float from getProgress, and
    // swipeEdge is the int from getSwipeEdge.
    final HashMap<String, Object> map = new HashMap<>(3);

    // create a touchOffset only if neither touchX nor touchY returned by BackEvent is NaN.
    float touchX = backEvent.getTouchX();
    float touchY = backEvent.getTouchY();
    // For example, touchX 120.0 with touchY NaN gives a null touchOffset, while 120.0 and 340.0
    // give the list [120.0, 340.0].
    Object touchOffset =
        (Float.isNaN(touchX) || Float.isNaN(touchY))
            ? null
            : Arrays.asList(touchX, touchY);

    map.put("touchOffset", touchOffset);
    map.put("progress", backEvent.getProgress());
    map.put("swipeEdge", backEvent.getSwipeEdge());
    return map;
  }
}
