/*
 * Starts HostActivity under Robolectric and checks what its engine sends to Dart. The device
 * locale is sent once at start-up. A lifecycle state string is sent for each change as the
 * activity gains and loses focus, pauses and stops.
 */
package platform;

import static io.flutter.embedding.android.HostActivity.sentOn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import io.flutter.embedding.android.HostActivity;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleChannelTest {
    @Test
    public void activityReportsLifecycleAndLocalesToDart() {
        final ActivityController<HostActivity> activity = Robolectric.buildActivity(HostActivity.class).setup();
        final DartExecutor dart = activity.get().flutterEngine.getDartExecutor();
        // Robolectric's default locale, with an empty script and variant.
        assertEquals(asList(asList("en", "US", "", "")), sentOn(dart, "flutter/localization", "setLocale"));

        // Setup, the two focus changes, pause and stop account for the first five states, in that
        // order.
        activity.windowFocusChanged(false).windowFocusChanged(true).pause().stop();
        // Setting the channel's state directly adds just one more inactive message across both
        // calls.
        activity.get().flutterEngine.lifecycleChannel.setState(5, true);
        activity.get().flutterEngine.lifecycleChannel.setState(2, false);
        assertEquals(asList("AppLifecycleState.resumed", "AppLifecycleState.inactive", "AppLifecycleState.resumed",
                        "AppLifecycleState.inactive", "AppLifecycleState.paused", "AppLifecycleState.inactive"),
                sentOn(dart, "flutter/lifecycle", null));
    }
}
