package decode.aztec;

import b.c_2;

import e2.e_2;

import java.util.List;
import java.util.Map;

import m.g_2;

import y1.d_2;
import y1.i_2;
import y1.k_2;
import y1.m_2;
import y1.n_2;
import y1.o_2;
import y1.p_2;

public final class AztecReader implements k_2 {
    
    @Override
    public final void reset() {
    }

    @Override
    public final m_2 a(g_2 image) throws i_2, y1.e_2 {
        return b(image, null);
    }

    // A second detection pass runs only when the first one yields no result; if it fails too,
    // the first pass's exception is thrown in preference to the second's.
    @Override
    public final m_2 b(g_2 image, Map<d_2, ?> hints) throws i_2, y1.e_2 {
        AztecDetectorResult detectorResult;
        e_2 decoderResult;
        o_2[] points;
        b2.a_2 detector = new b2.a_2(image.d());
        // The first pass's exceptions are kept so they can be rethrown if the second pass also
        // fails.
        i_2 notFoundException = null;
        y1.e_2 formatException = null;
        try {
            // First pass uses argument false; the second pass repeats the same steps with true.
            detectorResult = detector.a(false);
            decoderResult = new a2.a_2().a(detectorResult);
            points = (o_2[]) detectorResult.c;
        } catch (i_2 e) {
            decoderResult = null;
            points = null;
            notFoundException = e;
        } catch (y1.e_2 e) {
            decoderResult = null;
            points = null;
            formatException = e;
        }
        if (decoderResult == null) {
            try {
                detectorResult = detector.a(true);
                decoderResult = new a2.a_2().a(detectorResult);
                points = (o_2[]) detectorResult.c;
            } catch (i_2 e) {
                // A first-pass exception wins, not-found before format; e is thrown only when the
                // first pass threw neither.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            } catch (y1.e_2 e) {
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
            // If the hints carry a point callback, it receives every point from the successful
            // pass before the result is built.
            p_2 resultPointCallback = (p_2) hints.get(d_2.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                for (o_2 point : points) {
                    resultPointCallback.a(point);
                }
            }
        }
        System.currentTimeMillis();
        // Built from the successful pass; byte segments and error-correction level are added only
        // when the decoder set them.
        m_2 result = new m_2(decoderResult.b, decoderResult.a, points, y1.a_2.AZTEC, 0);
        List byteSegments = decoderResult.c;
        if (byteSegments != null) {
            result.b(n_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.d;
        if (ecLevel != null) {
            result.b(n_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // The identifier is "]z" followed by decoderResult.h.
        result.b(n_2.SYMBOLOGY_IDENTIFIER, c_2.e("]z").append(decoderResult.h).toString());

        return result;
    }
}
