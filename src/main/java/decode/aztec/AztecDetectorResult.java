/*
 * Aztec detection outcome: the bit matrix and corner points kept by DetectorResult, plus
 * compactness, data-block count and layer count.
 */
package decode.aztec;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDetectorResult extends DetectorResult {
    
    public final boolean compact;
    public final int dataBlocks;
    public final int layers;

    public AztecDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlocks, int layers) {
        super(bits, points);
        this.compact = compact;
        this.dataBlocks = dataBlocks;
        this.layers = layers;
    }
}
