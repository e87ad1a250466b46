/*
 * Tests three scanner helpers. The first is the framing rectangle that CroppedBarcodeView computes
 * from a vertical offset. The second is the format filter ScanResultListener applies before it
 * sends results to Dart through a PluginHost. The third is the lifecycle callbacks that react only
 * to one chosen activity. Traffic to Dart is read back from the sent list of the DartExecutor
 * given to the host.
 */
package app.scanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    @Test
    public void framingRectIsShiftedUpAndKeptOnScreen() {
        final CroppedBarcodeView view = new CroppedBarcodeView(Robolectric.buildActivity(Activity.class).setup().get());
        // The same 1000-by-1000 rectangle is passed as both arguments to calculateFramingRect.
        final Rect screen = new Rect(0, 0, 1000, 1000);
        // With no offset the frame is inset by 100 on every side, leaving an 800-square frame.
        assertEquals(new Rect(100, 100, 900, 900), view.calculateFramingRect(screen, screen));
        view.verticalOffset = 50;
        // An offset of 50 moves the top from 100 to 50 and the bottom from 900 to 850.
        assertEquals(new Rect(100, 50, 900, 850), view.calculateFramingRect(screen, screen));
        view.verticalOffset = 150;
        // An offset of 150 would put the top at -50, so the top is clamped to 0 while the bottom
        // still moves to 750. The frame shrinks instead of leaving the screen.
        assertEquals(new Rect(100, 0, 900, 750), view.calculateFramingRect(screen, screen));
        view.verticalOffset = 1000;
        // An offset of 1000 gives back the unshifted frame.
        assertEquals(new Rect(100, 100, 900, 900), view.calculateFramingRect(screen, screen));
    }

    @Test
    public void resultsOfTheConfiguredFormatsGoToDart() {
        final DartExecutor dart = new DartExecutor();
        final PluginHost host = new PluginHost(dart);
        final byte[] bytes = {1, 2};
        final BarcodeResult qr = new BarcodeResult(new Result("hello", bytes, null, BarcodeFormat.QR_CODE), null);
        final BarcodeResult ean = new BarcodeResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13), null);
        // The EAN result is dropped by a listener that allows only QR codes. The QR result passes.
        // An empty format list lets the EAN result through. That gives exactly two messages, in
        // that order.
        new ScanResultListener(asList(BarcodeFormat.QR_CODE), host).barcodeResult(ean);
        new ScanResultListener(asList(BarcodeFormat.QR_CODE), host).barcodeResult(qr);
        new ScanResultListener(Collections.emptyList(), host).barcodeResult(ean);

        assertEquals(2, dart.sent.size());
        assertEquals("onRecognizeQR", dart.sent.get(0).method);
        final Map<?, ?> sent = (Map<?, ?>) dart.sent.get(0).arguments;
        // The arguments map carries the text, the format name and the very same raw byte array,
        // because List.equals compares arrays by identity.
        assertEquals(asList("hello", "QR_CODE", bytes), asList(sent.get("code"), sent.get("type"), sent.get("rawBytes")));
        assertEquals("EAN_13", ((Map<?, ?>) dart.sent.get(1).arguments).get("type"));
    }

    @Test
    public void pauseAndResumeCallbacksReactOnlyToTheirActivity() {
        final ActivityController<Activity> mine = Robolectric.buildActivity(Activity.class).setup();
        final ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        final int[] calls = new int[2];
        // Each callback bumps its own counter, one by 1 and one by 10. So {1, 10} shows that each
        // fired exactly once, and only for mine, not for other.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityPauseResumeCallbacks(mine.get(),
                () -> { calls[0]++; return Unit.INSTANCE; }, () -> { calls[1] += 10; return Unit.INSTANCE; }));
        other.pause().resume();
        mine.pause().resume();
        assertArrayEquals(new int[]{1, 10}, calls);
    }
}
