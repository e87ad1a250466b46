/*
 * Three engine phases as a plain enum carrying no data.
 */
package i5;

/** Phase of the upgrade engine. */
public enum Phase {
    DATA_TRANSFER,
    PRE_VALIDATE,
    POST_COMMIT
}
