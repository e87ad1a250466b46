/*
 * Enumerates configuration buffers; only the user-set configuration buffer exists.
 */
package z3;

/** Compile-only: the buffer ActionConsumer kind 1 writes a configuration to. */
public enum Buffer {
    USER_SET_CONFIGURATION
}
