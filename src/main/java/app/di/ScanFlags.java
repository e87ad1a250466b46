package app.di;

/**
 * Immutable: both flags and the settings object are fixed at construction.
 */
public final class ScanFlags {
    
    public final boolean enabled;
    public final boolean inverted;
    public final GattConnection settings;

    public ScanFlags(boolean enabled, boolean inverted, GattConnection settings) {
        this.enabled = enabled;
        this.inverted = inverted;
        this.settings = settings;
    }
}
