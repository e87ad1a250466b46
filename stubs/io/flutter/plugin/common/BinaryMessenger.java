// Stand-in for the Flutter embedding's BinaryMessenger (the engine is served by no reachable registry).
// Messages are plain Java objects, not encoded bytes; see DartExecutor for the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    /** A null handler removes the channel's handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /**
     * Nothing here can make a queue, as Flutter's makeBackgroundTaskQueue does.
     */
    interface TaskQueue {
    }
}
