package decode.aztec;

import m.g_2;

import y1.o_2;

/**
 * Adds the compact flag, data block count and layer count to the bits and points.
 */
public final class AztecDetectorResult extends g_2 {
    
    public final boolean compact;
    public final int dataBlocks;
    public final int layers;

    public AztecDetectorResult(e2.b_2 bits, o_2[] points, boolean compact, int dataBlocks, int layers) {
        super(bits, 3, points);
        this.compact = compact;
        this.dataBlocks = dataBlocks;
        this.layers = layers;
    }
}
