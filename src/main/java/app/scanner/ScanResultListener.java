/*
 * Reports each accepted barcode scan to Flutter as an onRecognizeQR call carrying its text, format
 * name and raw bytes. The format list acts as a filter in which an empty list accepts everything.
 * Possible result points reported during scanning are ignored.
 */
package app.scanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class ScanResultListener implements BarcodeCallback {

    public final List<BarcodeFormat> formats;
    public final PluginHost callback;

    public ScanResultListener(List<? extends BarcodeFormat> formats, PluginHost callback) {
        this.formats = (List<BarcodeFormat>) formats;
        this.callback = callback;
    }

    @Override
    public final void possibleResultPoints(List<ResultPoint> resultPoints) {
        Intrinsics.checkNotNullParameter(resultPoints, "resultPoints");
    }

    // Forwards a scan to the channel when no formats are configured or the format is one of them.
    @Override
    public final void barcodeResult(BarcodeResult scanResult) {
        if (formats.isEmpty() || formats.contains(scanResult.getBarcodeFormat())) {
            // For example, a QR code reading ABC yields code=ABC and type=QR_CODE, plus the
            // symbol's raw bytes.
            Map resultMap = MapsKt.mapOf(new Pair[]{
                    new Pair<>("code", scanResult.getText()),
                    new Pair<>("type", scanResult.getBarcodeFormat().name()),
                    new Pair<>("rawBytes", scanResult.getRawBytes())
            });
            // Passing null as the result callback sends the call without waiting for any reply
            // from Dart.
            callback.channel.invokeMethod("onRecognizeQR", resultMap, null);
        }
    }
}
