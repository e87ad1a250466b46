package c0;

/** Upgrade event type of UpgradeRepository.getProgressData(); nothing is read from it. */
public final class UpgradeEvent {
}
