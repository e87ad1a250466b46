/*
 * ReceivingThread calls onConnected first, and on loss calls onError and then onDisconnected.
 */
package transfer;

public interface CommunicatorListener {
    void onConnected();

    void onDisconnected();

    void onError(CommunicatorError error);
}
