/*
 * Constant names must match Prompt's, since prompts are mapped here by name.
 */
package f5;

/** What the device asks the user to confirm. UpdateHandler switches on this order. */
public enum Confirmation {
    BATTERY_LOW_ON_DEVICE,
    COMMIT,
    IN_PROGRESS,
    TRANSFER_COMPLETE,
    WARNING_FILE_IS_DIFFERENT
}
