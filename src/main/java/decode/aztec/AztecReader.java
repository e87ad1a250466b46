/*
 * Reads an Aztec symbol from a binarized image with ZXing's Detector and Decoder, trying a normal
 * pass first and a mirrored pass only if that fails. The pass that succeeds supplies the points,
 * which go to any point callback given in the hints before the Result is built. Byte segments and
 * error-correction level are attached as metadata when the decoder reports them; the symbology
 * identifier is always attached.
 */
package decode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
    
    /**
     * The reader keeps no state between calls, so there is nothing to clear.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Equivalent to decoding with no hints, so no point callback is notified.
        return decode(image, null);
    }

    // A second detection pass runs only when the first one yields no result; if it fails too,
    // the first pass's exception is thrown in preference to the second's.
    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        AztecDetectorResult detectorResult;
        DecoderResult decoderResult;
        ResultPoint[] points;
        // One detector built from the black matrix serves both passes; getBlackMatrix can itself
        // throw NotFoundException before either pass runs.
        Detector detector = new Detector(image.getBlackMatrix());
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        try {
            detectorResult = detector.detect(false);
            decoderResult = new Decoder().decode(detectorResult);
            points = detectorResult.getPoints();
        } catch (NotFoundException e) {
            decoderResult = null;
            points = null;
            notFoundException = e;
        } catch (FormatException e) {
            decoderResult = null;
            points = null;
            formatException = e;
        }
        // The first pass either assigns decoderResult or stores an exception, so null here means
        // that pass failed.
        if (decoderResult == null) {
            try {
                // Passing true sets the detector's mirror flag.
                detectorResult = detector.detect(true);
                decoderResult = new Decoder().decode(detectorResult);
                points = detectorResult.getPoints();
            } catch (NotFoundException e) {
                // Example: the first pass throws FormatException and the second throws
                // NotFoundException; notFoundException is null, so the stored FormatException is
                // thrown.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            } catch (FormatException e) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        
        if (hints != null) {
            ResultPointCallback resultPointCallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                // points is non-null here because it was set by whichever pass succeeded.
                for (ResultPoint point : points) {
                    resultPointCallback.foundPossibleResultPoint(point);
                }
            }
        }
        // The timestamp is wall-clock milliseconds at decode time.
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        List byteSegments = decoderResult.getByteSegments();
        // Metadata is added only when the decoder reported a value for it.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The identifier is "]z" followed by the symbology modifier.
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, new StringBuilder("]z").append(decoderResult.getSymbologyModifier()).toString());

        return result;
    }
}
