// Stand-in for the Flutter embedding's BasicMessageChannel: messages and replies pass as plain
// objects through the messenger; the codec is not applied.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    /**
     * The task queue is ignored too, while Flutter's channel runs the handler on it instead of the
     * platform thread.
     */
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec,
                               BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, callback == null ? null : reply -> callback.reply((T) reply));
    }

    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null
                : (message, reply) -> handler.onMessage((T) message, reply::reply));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
