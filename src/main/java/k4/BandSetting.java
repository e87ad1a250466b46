/*
 * An immutable pair of band index and gain, with no range checking.
 */
package k4;

/** The user gain of one equaliser band (0..4), in dB. */
public final class BandSetting {
    public final int band;
    public final double value;

    public BandSetting(int band, double value) {
        this.band = band;
        this.value = value;
    }
}
