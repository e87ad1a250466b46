/*
 * Upgrade end states as a plain enum with no fields or behaviour.
 */
package i5;

/** How an upgrade ended. MainActivity picks the end text by this order. */
public enum ErrorCode {
    SILENT_COMMIT,
    COMPLETE,
    UPGRADE_IN_PROGRESS_WITH_DIFFERENT_ID,
    ABORTED,
    SECURITY_UPDATE_FAILED
}
