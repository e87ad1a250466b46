/*
 * Five confirmation kinds that carry nothing beyond their name and ordinal.
 */
package i5;

/** The engine's name for a confirmation; UpdateHandler switches on this order. */
public enum Prompt {
    TRANSFER_COMPLETE,
    COMMIT,
    IN_PROGRESS,
    WARNING_FILE_IS_DIFFERENT,
    BATTERY_LOW_ON_DEVICE
}
