/*
 * States posted in STATE reports; an ended upgrade is COMPLETE or ABORTED.
 */
package f5;

/** State of the upgrade, posted in STATE statuses. */
public enum UpdateState {
    INITIALISATION,
    UPLOAD,
    PAUSED,
    VALIDATION,
    REBOOT,
    RECONNECTING,
    COMPLETE,
    ABORTED
}
