package o7;

/** Equaliser change event of MusicRepository.getMusicData(); nothing is read from it. */
public final class EqualizerEvent {
}
