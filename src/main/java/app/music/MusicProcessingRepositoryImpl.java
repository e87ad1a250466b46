/*
 * Keeps the user equalizer band gains the device reports and routes gain changes to the music
 * processing plugin when one is present. Each report replaces the whole list and signals observers
 * with a new event. init must run first, so that reports reach the subscriber.
 */
package app.music;

import app.state.LiveState;

import dispatch.Dispatcher;

import java.util.ArrayList;
import java.util.List;

import k4.BandSetting;
import k4.PluginType;

import music.MusicRepository;

import o7.EqualizerEvent;

import plugin.v3.MusicProcessingPlugin;

import update.StreamSink;

import z3.Buffer;

public final class MusicProcessingRepositoryImpl implements MusicRepository {
    public final LiveState<EqualizerEvent> musicData = new LiveState<>();
    /**
     * Volatile, and replaced here rather than changed in place, so a reader holds either the old
     * list or the new full one.
     */
    public volatile List<BandSetting> userSetConfiguration = new ArrayList<>();

    /** Takes the user gains the device reports. */
    public final class Subscriber implements StreamSink {
        @Override
        public boolean accept(Buffer buffer) {
            return false;
        }

        @Override
        public void writeSamples(int start, int length, double[] values) {
            // Bands are numbered from start. For example, start 2, length 3 and values {1.5, 0,
            // -2} give bands 2, 3 and 4 with those gains. values must hold at least length
            // entries.
            List<BandSetting> bands = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                bands.add(new BandSetting(start + i, values[i]));
            }
            userSetConfiguration = bands;
            musicData.setValue(new EqualizerEvent());
        }

        @Override
        public void setState(int state) {
        }

        @Override
        public void setMode(int mode) {
        }
    }

    @Override
    public void init() {
        Dispatcher.getPublicationManager().subscribe(new Subscriber());
    }

    @Override
    public void reset() {
        userSetConfiguration = new ArrayList<>();
        // Writes the field directly, so unlike setValue it does not call any observer.
        musicData.value = null;
    }

    @Override
    public LiveState<EqualizerEvent> getMusicData() {
        return musicData;
    }

    @Override
    public Iterable<BandSetting> getUserSetConfiguration() {
        return userSetConfiguration;
    }

    @Override
    public void setUserBandGain(int band, double gain) {
        MusicProcessingPlugin plugin = (MusicProcessingPlugin) Dispatcher.getInstance().gaiaManager.qtilManager.handleRequest(PluginType.MUSIC_PROCESSING);
        // With no music processing plugin available, the gain change is dropped.
        if (plugin != null) {
            plugin.setUserBandGain(band, gain);
        }
    }
}
