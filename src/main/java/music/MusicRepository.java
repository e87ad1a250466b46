/*
 * Equaliser access: init and reset manage it, getMusicData exposes change events, and band gains
 * are read as a set or written one band at a time.
 */
package music;

import app.state.LiveState;

import k4.BandSetting;

import o7.EqualizerEvent;

/** The device's user equaliser. */
public interface MusicRepository {
    void init();

    void reset();

    LiveState<EqualizerEvent> getMusicData();

    Iterable<BandSetting> getUserSetConfiguration();

    void setUserBandGain(int band, double gain);
}
