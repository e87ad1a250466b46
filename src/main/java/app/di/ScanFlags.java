/*
 * Immutable value holding two flags and a Timeout, each set once by the constructor.
 */
package app.di;

import com.polidea.rxandroidble2.Timeout;

public final class ScanFlags {
    
    public final boolean enabled;
    public final boolean inverted;
    public final Timeout settings;

    public ScanFlags(boolean enabled, boolean inverted, Timeout settings) {
        this.enabled = enabled;
        this.inverted = inverted;
        this.settings = settings;
    }
}
