/*
 * Lists the states a file selection can take; only EXPECTED exists.
 */
package selection;

/** State of a file selection. */
public enum SelectionState {
    EXPECTED
}
