// Stand-in for the Flutter embedding's MethodChannel. The codec is not applied: a call travels as a
// MethodCall object, and its reply (the envelope) is
//   success(value)            -> List ["success", value]
//   error(code, msg, details) -> List ["error", code, msg, details]
//   notImplemented()          -> null (as the engine, so a channel without a handler reads the same)
// A handler that throws a RuntimeException is answered with ["error", "error", message, null].
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.List;

public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    /**
     * Only this three-argument form exists here, while Flutter's channel also has
     * invokeMethod(method, arguments) without a callback.
     */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            final List<?> envelope = (List<?>) reply;
            if ("error".equals(envelope.get(0))) {
                callback.error((String) envelope.get(1), (String) envelope.get(2), envelope.get(3));
            } else {
                callback.success(envelope.get(1));
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            final Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(Arrays.asList("success", value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(Arrays.asList("error", code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                // Nothing is logged here, while Flutter's channel logs the failure and adds the
                // stack trace to the error it sends.
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
