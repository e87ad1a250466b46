/*
 * Four battery positions. Reordering the constants would change the ids that are sent and parsed.
 */
package p4;

/** A battery of the device; the ordinal is its id on the wire. */
public enum Peer {
    SINGLE_DEVICE,
    LEFT_DEVICE,
    RIGHT_DEVICE,
    CHARGER_CASE
}
