/*
 * Reordering, inserting or removing constants changes the command id sent for every later entry.
 */
package app.info;

/** The device information the core plugin fetches; the command id is the ordinal. */
public enum InfoType {
    GAIA_VERSION,
    SERIAL_NUMBER,
    VARIANT_NAME,
    APPLICATION_VERSION,
    CHARGER_STATUS
}
