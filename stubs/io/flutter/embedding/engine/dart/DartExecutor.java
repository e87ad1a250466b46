// Stand-in for the Flutter embedding's DartExecutor (the engine is served by no reachable registry).
// It is the messenger of every channel and plays the Dart side:
// - fromDart(channel, message) delivers a message from "Dart" to the handler the app registered on
//   that channel and returns the reply given during the call: for a method channel send a MethodCall
//   and read the envelope described in MethodChannel (["success", v], ["error", code, msg, details],
//   null = not implemented); NO_REPLY if the handler has not replied; null if no handler is set.
//   An exception out of the handler is logged, as the engine does, and the reply given so far stands.
//   Arguments are given as the standard codec decodes them: lists as ArrayList, maps as HashMap.
// - sent records, in order, every message and method call the app sends to Dart.
// - dartHandlers answer the app's sends on their channel (Dart's handlers); other sends get null.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    public static final Object NO_REPLY = new Object() {
        @Override
        public String toString() {
            return "no reply";
        }
    };

    /** One message (method null, arguments = the message) or method call the app sent to Dart. */
    public static final class Sent {
        public final String channel;
        public final String method;
        public final Object arguments;

        Sent(String channel, Object message) {
            this.channel = channel;
            this.method = message instanceof MethodCall ? ((MethodCall) message).method : null;
            this.arguments = message instanceof MethodCall ? ((MethodCall) message).arguments : message;
        }
    }

    public final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public Object fromDart(String channel, Object message) {
        final BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return null;
        }
        final Object[] reply = {NO_REPLY};
        try {
            handler.onMessage(message, value -> {
                if (reply[0] != NO_REPLY) {
                    throw new IllegalStateException("Reply already submitted");
                }
                reply[0] = value;
            });
        } catch (RuntimeException e) {
            // If the handler threw before replying, fromDart returns NO_REPLY, whereas Flutter's
            // messenger answers Dart with an empty reply after logging.
            Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
        }
        return reply[0];
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        sent.add(new Sent(channel, message));
        final BinaryMessageHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            // Dart's handler runs at once on the calling thread, so the callback can fire before
            // send returns; through Flutter's engine the reply comes later.
            dart.onMessage(message, callback != null ? callback : value -> { });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
