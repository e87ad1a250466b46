/*
 * Locates candidate finder-pattern centers in a binary image. It confirms a
 * dark-light-dark-light-dark run of ratio 1:1:3:1:1 along a vertical, a horizontal and a diagonal
 * line. The caller passes run counts found on one row to handlePossibleCenter, and all three
 * checks reuse the shared stateCounts scratch array, so calls must not overlap. Each confirmed
 * center is merged into a nearby entry in candidates by weighted averaging, or is appended and
 * reported to the listener. haveMultiplyConfirmedCenters then judges whether at least three
 * candidates were hit twice or more with similar module sizes.
 */
package scan.finder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

public final class PatternFinder {
    /**
     * Each entry carries a center x and y, a module size and the number of detections averaged
     * into it; a merge replaces the entry rather than changing it.
     */
    public final ArrayList<CenterCandidate> candidates;
    public final BitMatrix image;
    public final ResultPointCallback listener;
    /**
     * Five run lengths, cleared with Arrays.fill before each cross-check and shared by all three
     * checks in handlePossibleCenter.
     */
    public final int[] stateCounts;
    public boolean hasResult;
    /**
     * Orders candidates by ascending estimatedModuleSize; it keeps no state, so one instance is
     * shared.
     */
    public static final ModuleSizeComparator ORDER_BY_SIZE = new ModuleSizeComparator();

    public PatternFinder(BitMatrix image, ResultPointCallback listener) {
        this.image = image;
        candidates = new ArrayList<>();
        stateCounts = new int[5];
        this.listener = listener;
    }

    /**
     * Treats end as one past the last pixel of run 4, then backs off runs 4 and 3 and half of run
     * 2. For example, counts 2,2,6,2,2 with end 20 give 20-2-2-3 = 13.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return (float) (end - stateCount[4] - stateCount[3]) - ((float) stateCount[2] / 2.0f);
    }

    /**
     * Requires all five runs to be nonzero and to total at least 7 pixels, then checks each run
     * against moduleSize = total/7. Outer runs must be within half a module, and the middle run
     * within 1.5 modules of three modules. For example, 1,1,3,1,1 gives module 1 and no deviation,
     * so it passes; 2,1,3,1,1 gives module 1.14, and run 0 is off by 0.86 against 0.57, so it
     * fails.
     */
    public static boolean isRatioValid(int[] stateCount) {
        int totalFinderSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            totalFinderSize += count;
        }
        if (totalFinderSize < 7) {
            return false;
        }
        float moduleSize = (totalFinderSize / 7.0f);
        float maxVariance = moduleSize / 2.0f;
        return Math.abs(moduleSize - ((float) stateCount[0])) < maxVariance
                && Math.abs(moduleSize - ((float) stateCount[1])) < maxVariance
                && Math.abs((moduleSize * 3.0f) - ((float) stateCount[2])) < maxVariance * 3.0f
                && Math.abs(moduleSize - ((float) stateCount[3])) < maxVariance
                && Math.abs(moduleSize - ((float) stateCount[4])) < maxVariance;
    }

    /**
     * startI is the row where the runs were seen, and centerJ is used as the column just past
     * their end; stateCount holds the five run lengths on that row. Returns true after merging or
     * adding a candidate, and false as soon as any cross-check fails.
     */
    public final boolean handlePossibleCenter(int startI, int centerJ, int[] stateCount) {
        float centerI;
        float centerJ2;
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        // Horizontal center from the row scan; counts 2,2,6,2,2 ending at column 20 give column
        // 13.
        int centerJInt = (int) centerFromEnd(stateCount, centerJ);
        // The width of the middle run bounds the outer runs in the vertical walk, so an overlong
        // light or dark stretch stops the walk early.
        int maxCount = stateCount[2];
        BitMatrix image = this.image;
        int maxI = image.getHeight();
        // Vertical cross-check through the candidate column
        Arrays.fill(stateCounts, 0);
        int[] crossCheckStateCount = stateCounts;
        int i = startI;
        // get takes column first, then row. This walks up the candidate column from startI
        // through the middle run.
        while (i >= 0 && image.get(centerJInt, i)) {
            crossCheckStateCount[2] = crossCheckStateCount[2] + 1;
            i--;
        }
        // Stays NaN whenever a run hits the image edge or exceeds its bound, and that makes the
        // method return false below.
        float centerI2 = Float.NaN;
        if (i >= 0) {
            while (i >= 0 && !image.get(centerJInt, i) && crossCheckStateCount[1] <= maxCount) {
                crossCheckStateCount[1] = crossCheckStateCount[1] + 1;
                i--;
            }
            if (i >= 0 && crossCheckStateCount[1] <= maxCount) {
                while (i >= 0 && image.get(centerJInt, i) && crossCheckStateCount[0] <= maxCount) {
                    crossCheckStateCount[0] = crossCheckStateCount[0] + 1;
                    i--;
                }
                if (crossCheckStateCount[0] <= maxCount) {
                    // The downward walk starts one row below startI, because the upward walk
                    // already counted startI in run 2.
                    int rowBelow = startI + 1;
                    while (rowBelow < maxI && image.get(centerJInt, rowBelow)) {
                        crossCheckStateCount[2] = crossCheckStateCount[2] + 1;
                        rowBelow++;
                    }
                    if (rowBelow != maxI) {
                        // Below the center the outer runs must stay under maxCount, while above it
                        // they may equal maxCount; the test after each loop rejects a run that
                        // reached its bound.
                        while (rowBelow < maxI && !image.get(centerJInt, rowBelow) && crossCheckStateCount[3] < maxCount) {
                            crossCheckStateCount[3] = crossCheckStateCount[3] + 1;
                            rowBelow++;
                        }
                        if (rowBelow != maxI && crossCheckStateCount[3] < maxCount) {
                            while (rowBelow < maxI && image.get(centerJInt, rowBelow) && crossCheckStateCount[4] < maxCount) {
                                crossCheckStateCount[4] = crossCheckStateCount[4] + 1;
                                rowBelow++;
                            }
                            if (crossCheckStateCount[4] < maxCount) {
                                // Accepts a vertical total within 40% of the row total: with
                                // stateCountTotal 14, the difference times 5 must be under 28, so
                                // it can be at most 5 pixels.
                                if (Math.abs((((crossCheckStateCount[0] + crossCheckStateCount[1]) + crossCheckStateCount[2]) + crossCheckStateCount[3]) + crossCheckStateCount[4] - stateCountTotal) * 5 < stateCountTotal * 2 && isRatioValid(crossCheckStateCount)) {
                                    // rowBelow is one past run 4, which matches the convention of
                                    // centerFromEnd.
                                    centerI2 = centerFromEnd(crossCheckStateCount, rowBelow);
                                }
                            }
                        }
                    }
                }
            }
        }
        centerI = centerI2;
        if (Float.isNaN(centerI)) {
            return false;
        }
        int centerIInt = (int) centerI;
        int maxCount2 = stateCount[2];
        BitMatrix image2 = this.image;
        // The second pass repeats the same walk along row centerIInt, the row refined by the
        // vertical check.
        int maxJ = image2.getWidth();
        // Horizontal cross-check through the found row
        Arrays.fill(stateCounts, 0);
        int[] crossCheckStateCount2 = stateCounts;
        int centerJVerticalInt = centerJInt;
        while (centerJVerticalInt >= 0 && image2.get(centerJVerticalInt, centerIInt)) {
            crossCheckStateCount2[2] = crossCheckStateCount2[2] + 1;
            centerJVerticalInt--;
        }
        float centerJVerticalInt2 = Float.NaN;
        if (centerJVerticalInt >= 0) {
            while (centerJVerticalInt >= 0 && !image2.get(centerJVerticalInt, centerIInt) && crossCheckStateCount2[1] <= maxCount2) {
                crossCheckStateCount2[1] = crossCheckStateCount2[1] + 1;
                centerJVerticalInt--;
            }
            if (centerJVerticalInt >= 0 && crossCheckStateCount2[1] <= maxCount2) {
                while (centerJVerticalInt >= 0 && image2.get(centerJVerticalInt, centerIInt) && crossCheckStateCount2[0] <= maxCount2) {
                    crossCheckStateCount2[0] = crossCheckStateCount2[0] + 1;
                    centerJVerticalInt--;
                }
                if (crossCheckStateCount2[0] <= maxCount2) {
                    // The rightward walk starts one past centerJInt, because the leftward walk
                    // began on that column.
                    int centerJVerticalInt3 = centerJInt + 1;
                    while (centerJVerticalInt3 < maxJ && image2.get(centerJVerticalInt3, centerIInt)) {
                        crossCheckStateCount2[2] = crossCheckStateCount2[2] + 1;
                        centerJVerticalInt3++;
                    }
                    if (centerJVerticalInt3 != maxJ) {
                        while (centerJVerticalInt3 < maxJ && !image2.get(centerJVerticalInt3, centerIInt) && crossCheckStateCount2[3] < maxCount2) {
                            crossCheckStateCount2[3] = crossCheckStateCount2[3] + 1;
                            centerJVerticalInt3++;
                        }
                        if (centerJVerticalInt3 != maxJ && crossCheckStateCount2[3] < maxCount2) {
                            while (centerJVerticalInt3 < maxJ && image2.get(centerJVerticalInt3, centerIInt) && crossCheckStateCount2[4] < maxCount2) {
                                crossCheckStateCount2[4] = crossCheckStateCount2[4] + 1;
                                centerJVerticalInt3++;
                            }
                            if (crossCheckStateCount2[4] < maxCount2) {
                                // This tolerance is half the vertical one: the difference times 5
                                // must stay below stateCountTotal, so with 14 it can be at most 2
                                // pixels.
                                if (Math.abs((((crossCheckStateCount2[0] + crossCheckStateCount2[1]) + crossCheckStateCount2[2]) + crossCheckStateCount2[3]) + crossCheckStateCount2[4] - stateCountTotal) * 5 < stateCountTotal && isRatioValid(crossCheckStateCount2)) {
                                    centerJVerticalInt2 = centerFromEnd(crossCheckStateCount2, centerJVerticalInt3);
                                }
                            }
                        }
                    }
                }
            }
        }
        centerJ2 = centerJVerticalInt2;
        if (Float.isNaN(centerJ2)) {
            return false;
        }
        // The diagonal check runs through the refined center, first up-left and then down-right.
        int centerJInt2 = (int) centerJ2;
        // Diagonal cross-check through the found center
        Arrays.fill(stateCounts, 0);
        int[] diagState = stateCounts;
        int currCenterI = centerIInt;
        int currCenterJ = centerJInt2;
        // Starting at 0 counts the center pixel. The >= upOffset tests keep both coordinates
        // non-negative.
        int upOffset = 0;
        while (currCenterI >= upOffset && currCenterJ >= upOffset && this.image.get(currCenterJ - upOffset, currCenterI - upOffset)) {
            diagState[2] = diagState[2] + 1;
            upOffset++;
        }
        // Each up-left run must be nonempty; unlike the straight checks, the diagonal runs have no
        // length bound.
        if (diagState[2] == 0) {
            return false;
        }
        while (currCenterI >= upOffset && currCenterJ >= upOffset && !this.image.get(currCenterJ - upOffset, currCenterI - upOffset)) {
            diagState[1] = diagState[1] + 1;
            upOffset++;
        }
        if (diagState[1] == 0) {
            return false;
        }
        while (currCenterI >= upOffset && currCenterJ >= upOffset && this.image.get(currCenterJ - upOffset, currCenterI - upOffset)) {
            diagState[0] = diagState[0] + 1;
            upOffset++;
        }
        if (diagState[0] == 0) {
            return false;
        }
        BitMatrix image3 = this.image;
        int maxI2 = image3.getHeight();
        int maxJ2 = image3.getWidth();
        // Starts at 1 because offset 0, the center pixel, was already counted in run 2 by the
        // up-left walk.
        int downOffset = 1;
        while (true) {
            int row = currCenterI + downOffset;
            // Stops at the bottom or right edge as well as at a light pixel, so the down-right
            // runs never read outside the image.
            if (row >= maxI2 || currCenterJ + downOffset >= maxJ2 || !this.image.get(currCenterJ + downOffset, row)) {
                break;
            }
            diagState[2] = diagState[2] + 1;
            downOffset++;
        }
        while (true) {
            int row = currCenterI + downOffset;
            if (row < maxI2 && currCenterJ + downOffset < maxJ2 && !this.image.get(currCenterJ + downOffset, row)) {
                diagState[3] = diagState[3] + 1;
                downOffset++;
            } else if (diagState[3] == 0) {
                return false;
            } else {
                while (true) {
                    int nextRow = currCenterI + downOffset;
                    if (nextRow < maxI2 && currCenterJ + downOffset < maxJ2 && this.image.get(currCenterJ + downOffset, nextRow)) {
                        diagState[4] = diagState[4] + 1;
                        downOffset++;
                    } else if (diagState[4] == 0) {
                        return false;
                    } else {
                        int diagonalTotal = 0;
                        for (int count : diagState) {
                            if (count == 0) {
                                return false;
                            }
                            diagonalTotal += count;
                        }
                        if (diagonalTotal < 7) {
                            return false;
                        }
                        // This test is looser than isRatioValid: each outer run may differ from a
                        // module by up to total/7/1.333, about three quarters of a module. For
                        // example, a total of 14 gives module 2 and an allowed deviation of about
                        // 1.5, so runs 1,3,6,2,2 pass.
                        float moduleSize = diagonalTotal / 7.0f;
                        float maxVariance = moduleSize / 1.333f;
                        if (!(Math.abs(moduleSize - ((float) diagState[0])) < maxVariance
                                && Math.abs(moduleSize - ((float) diagState[1])) < maxVariance
                                && Math.abs((moduleSize * 3.0f) - ((float) diagState[2])) < maxVariance * 3.0f
                                && Math.abs(moduleSize - ((float) diagState[3])) < maxVariance
                                && Math.abs(moduleSize - ((float) diagState[4])) < maxVariance)) {
                            return false;
                        }
                        // The candidate's module size comes from the original row's five runs, not
                        // from the cross-checks.
                        float estimatedModuleSize = stateCountTotal / 7.0f;
                        // Merge with a close existing candidate, or add a new one
                        int index = 0;
                        while (true) {
                            if (index >= this.candidates.size()) {
                                break;
                            }
                            CenterCandidate candidate = this.candidates.get(index);
                            // A candidate matches when both coordinates lie within one module size
                            // of it and the sizes differ by at most 1 or by at most the
                            // candidate's own size; the first match in list order is used.
                            if (Math.abs(centerI - candidate.centerY) <= estimatedModuleSize
                                    && Math.abs(centerJ2 - candidate.centerX) <= estimatedModuleSize
                                    && (Math.abs(estimatedModuleSize - candidate.estimatedModuleSize) <= 1.0f || Math.abs(estimatedModuleSize - candidate.estimatedModuleSize) <= candidate.estimatedModuleSize)) {
                                int newCount = candidate.count + 1;
                                // Running mean weighted by count: a candidate at x 10 with count
                                // 1, merged with a new x of 12, moves to x 11 with count 2; y and
                                // size are averaged the same way.
                                this.candidates.set(index, new CenterCandidate(((candidate.centerX * candidate.count) + centerJ2) / newCount, ((candidate.centerY * candidate.count) + centerI) / newCount, ((candidate.count * candidate.estimatedModuleSize) + estimatedModuleSize) / newCount, newCount));
                                break;
                            }
                            index++;
                        }
                        // The index equals size only when the loop ran out without a match; a
                        // merge breaks earlier, so a merged center is never added as well.
                        if (index == this.candidates.size()) {
                            CenterCandidate newCandidate = new CenterCandidate(centerJ2, centerI, estimatedModuleSize, 1);
                            this.candidates.add(newCandidate);
                            // Only new candidates are reported to the listener, not merges.
                            if (this.listener != null) {
                                this.listener.foundPossibleResultPoint(newCandidate);
                            }
                        }
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Counts the candidates seen at least twice and requires three or more of them.
     */
    public final boolean haveMultiplyConfirmedCenters() {
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        int max = this.candidates.size();
        Iterator<CenterCandidate> it = this.candidates.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CenterCandidate center = it.next();
            if (center.count >= 2) {
                confirmedCount++;
                totalModuleSize += center.estimatedModuleSize;
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        // Divides the confirmed sizes' sum by the number of all candidates, then adds up every
        // candidate's deviation from that figure, including candidates seen only once.
        float average = totalModuleSize / max;
        Iterator<CenterCandidate> iterator = this.candidates.iterator();
        float totalDeviation = 0.0f;
        while (iterator.hasNext()) {
            totalDeviation += Math.abs(iterator.next().estimatedModuleSize - average);
        }
        // True when that total is at most 5% of the confirmed size sum. For example, three
        // confirmed candidates of size 2 and no others give a sum of 6, an average of 2 and a
        // deviation of 0, so the result is true.
        if (totalDeviation <= 0.05f * totalModuleSize) {
            return true;
        }
        return false;
    }

    /**
     * Sorts ascending by estimatedModuleSize; both arguments are cast to CenterCandidate, so any
     * other element type throws ClassCastException.
     */
    public static final class ModuleSizeComparator implements Comparator, Serializable {
        @Override
        public final int compare(Object center1, Object center2) {
            return Float.compare(((CenterCandidate) center1).estimatedModuleSize, ((CenterCandidate) center2).estimatedModuleSize);
        }
    }
}
