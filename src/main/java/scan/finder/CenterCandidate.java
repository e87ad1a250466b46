/*
 * Carries a candidate's position in ResultPoint, so it works wherever ZXing expects a point, and
 * also in its own final fields next to the module size and hit count. Nothing changes after
 * construction.
 */
package scan.finder;

import com.google.zxing.ResultPoint;

/**
 * A finder-pattern center candidate: its position, estimated module size and how many times it was
 * seen.
 */
public final class CenterCandidate extends ResultPoint {
    public final float centerX;
    public final float centerY;
    public final float estimatedModuleSize;
    public final int count;

    public CenterCandidate(float centerX, float centerY, float estimatedModuleSize, int count) {
        super(centerX, centerY);
        this.centerX = centerX;
        this.centerY = centerY;
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
