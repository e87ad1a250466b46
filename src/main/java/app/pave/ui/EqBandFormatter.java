/*
 * Formats a band setting as "band:value" for logging; for example, band 2 with value -3 gives
 * "2:-3". INSTANCE is shared, and null input throws.
 */
package app.pave.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import k4.BandSetting;

public final class EqBandFormatter extends Lambda implements Function1 {
    public static final EqBandFormatter INSTANCE = new EqBandFormatter();

    public EqBandFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BandSetting it = (BandSetting) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.band + ":" + it.value;
    }
}
