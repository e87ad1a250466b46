package gaia;

import codes.CodeUtils;

public final class FrameSizes {
    /**
     * Sized by CodeUtils.valuesOf(2); any entries past index 1 stay 0.
     */
    public static final int[] sizes = new int[CodeUtils.valuesOf(2).length];

    static {
        sizes[1] = 1;
        sizes[0] = 2;
    }
}
