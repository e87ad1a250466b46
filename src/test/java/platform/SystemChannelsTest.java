/*
 * Checks how a new engine's navigation, back-gesture and deferred-component channels answer calls
 * from Dart, and how BackGestureChannel turns an Android BackEvent into the map it sends.
 */
package platform;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.window.BackEvent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
    @Test
    public void navigationAndBackGestureAnswerNullAndDeferredComponentsNever() {
        final DartExecutor dart = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        // Both calls are acknowledged with success and a null result.
        assertEquals(asList("success", null), dart.fromDart("flutter/navigation", new MethodCall("pushRoute", "/")));
        assertEquals(asList("success", null), dart.fromDart("flutter/backgesture", new MethodCall("startBackGesture", null)));
        // Deferred-component calls are never answered, so fromDart returns the NO_REPLY sentinel,
        // compared by identity.
        assertSame(DartExecutor.NO_REPLY,
                dart.fromDart("flutter/deferredcomponent", new MethodCall("installDeferredComponent", null)));
    }

    @Test
    public void backEventToMapLeavesOutAnIncompleteTouchOffset() {
        final Map<String, Object> map = new HashMap<>();
        // The key must be present with a null value, because map equality counts keys.
        map.put("touchOffset", null);
        map.put("progress", 0.5f);
        map.put("swipeEdge", BackEvent.EDGE_RIGHT);
        // A NaN y coordinate makes the touch offset null; progress and edge are copied unchanged.
        assertEquals(map, BackGestureChannel.backEventToMap(new BackEvent(3f, Float.NaN, 0.5f, BackEvent.EDGE_RIGHT)));
        // When both coordinates are finite, the offset is the list of x and y.
        assertEquals(asList(3f, 4f),
                BackGestureChannel.backEventToMap(new BackEvent(3f, 4f, 0.5f, BackEvent.EDGE_LEFT)).get("touchOffset"));
    }
}
