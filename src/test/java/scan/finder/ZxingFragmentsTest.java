package scan.finder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import decode.aztec.AztecReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import math.galois.ExpLogField;
import org.junit.Test;

public class ZxingFragmentsTest {
    private static BinaryBitmap bitmap(BitMatrix matrix, int size) {
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix != null && matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
    }

    @Test
    public void aztecReaderDecodesASymbolAndReportsItsPoints() throws Exception {
        BitMatrix symbol = new AztecWriter().encode("hello aztec", BarcodeFormat.AZTEC, 120, 120);
        List<ResultPoint> reported = new ArrayList<>();
        Result result = new AztecReader().decode(bitmap(symbol, 120),
                Map.of(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) reported::add));
        assertEquals("hello aztec", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertEquals("]z0", result.getResultMetadata().get(ResultMetadataType.SYMBOLOGY_IDENTIFIER));
        assertEquals(List.of(result.getResultPoints()), reported);
        assertThrows(NotFoundException.class, () -> new AztecReader().decode(bitmap(null, 120)));
    }

    @Test
    public void patternFinderFindsTheThreeFinderCentresOfAQrCode() throws Exception {
        BitMatrix image = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 87, 87);
        List<ResultPoint> reported = new ArrayList<>();
        PatternFinder finder = new PatternFinder(image, reported::add);
        for (int y = 0; y < image.getHeight(); y++) {
            // Run ends along the row, then every black-first window of five runs near 1:1:3:1:1.
            List<Integer> ends = new ArrayList<>(List.of(0));
            for (int x = 1; x <= image.getWidth(); x++) {
                if (x == image.getWidth() || image.get(x, y) != image.get(x - 1, y)) ends.add(x);
            }
            for (int r = 0; r + 5 < ends.size(); r++) {
                int[] counts = new int[5];
                for (int k = 0; k < 5; k++) counts[k] = ends.get(r + k + 1) - ends.get(r + k);
                if (image.get(ends.get(r), y) && PatternFinder.isRatioValid(counts)) {
                    finder.handlePossibleCenter(y, ends.get(r + 5), counts);
                }
            }
        }
        assertEquals(3, finder.candidates.size());
        assertEquals(finder.candidates, reported);
        assertEquals(new ResultPoint(22.5f, 22.5f), finder.candidates.get(0));
        assertEquals(new ResultPoint(64.5f, 22.5f), finder.candidates.get(1));
        assertEquals(new ResultPoint(22.5f, 64.5f), finder.candidates.get(2));
        assertEquals(3.0f, finder.candidates.get(0).estimatedModuleSize, 0.01f);
        assertTrue(finder.haveMultiplyConfirmedCenters());
    }

    @Test
    public void expLogFieldMultipliesAndInverts() {
        ExpLogField field = ExpLogField.INSTANCE;
        for (int a = 1; a < 929; a++) {
            assertEquals(1, field.multiply(a, field.inverse(a)));
        }
        assertEquals(9, field.multiply(3, 3));
        assertEquals(0, field.multiply(0, 5));
        assertThrows(ArithmeticException.class, () -> field.inverse(0));
        assertArrayEquals(new int[]{0}, field.zero.coefficients);
        assertArrayEquals(new int[]{1}, field.one.coefficients);
    }
}
