package app.scanner;

import android.app.Activity;
import android.graphics.Rect;

import com.journeyapps.barcodescanner.BarcodeView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Replaces only the framing rect computation; the optional upward shift is applied after the base
 * view has computed its rect.
 */
public final class CroppedBarcodeView extends BarcodeView {

    // -1 leaves the framing rect as the base view computes it.
    public int verticalOffset = -1;

    public CroppedBarcodeView(Activity activity) {
        super(activity);
    }

    // Shifts the framing rect up by verticalOffset, as long as it still overlaps the visible preview area.
    @Override
    public final Rect calculateFramingRect(Rect containerRect, Rect previewSize) {
        Intrinsics.checkNotNullParameter(previewSize, "surface");
        // The container clipped to the surface, which bounds the shifted rect.
        Rect rect = new Rect(containerRect);
        rect.intersect(previewSize);
        Rect existingRect = super.calculateFramingRect(containerRect, previewSize);

        if (verticalOffset != -1) {
            Rect modifiedRect = new Rect(existingRect);
            modifiedRect.bottom -= verticalOffset;
            modifiedRect.top -= verticalOffset;

            // intersect clips modifiedRect in place; with no overlap it returns false and the
            // unshifted rect is returned.
            if (modifiedRect.intersect(rect)) {
                return modifiedRect;
            }
        }

        return existingRect;
    }
}
