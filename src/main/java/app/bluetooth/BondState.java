/*
 * Bond states that BondStateReceiver maps broadcast values onto.
 */
package app.bluetooth;

public enum BondState {
    NONE,
    BONDING,
    BONDED;

    BondState() {
    }
}
