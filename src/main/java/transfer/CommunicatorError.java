/*
 * The two errors a communicator reports: failed setup or a lost connection.
 */
package transfer;

public enum CommunicatorError {
    INITIALISATION_FAILED,
    CONNECTION_LOST
}
