/*
 * Answers "Localization.getStringResource" on the JSON-coded "flutter/localization" channel by
 * asking the delegate for a string by key and optional locale. Other methods get notImplemented.
 * Calls that arrive while delegate is null get no reply of any kind.
 */
package platform;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class LocalizationChannel {
    public final MethodChannel channel;
    public LocalizationResolver delegate;

    public LocalizationChannel(final DartExecutor binaryMessenger) {
        final MethodChannel.MethodCallHandler parsingMethodHandler = new MethodChannel.MethodCallHandler() {
            @Override
            public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if (delegate == null) return;
                switch (call.method) {
                    case "Localization.getStringResource":
                        // The arguments must decode to a JSON object; a missing "key" raises
                        // JSONException, which is sent back as an error carrying its message.
                        final JSONObject arguments = (JSONObject) call.arguments;
                        try {
                            final String key = arguments.getString("key");
                            // An absent "locale" passes null to the delegate, so {"key":"title"}
                            // resolves "title" with a null locale.
                            final String locale = arguments.has("locale") ? arguments.getString("locale") : null;
                            result.success(delegate.getStringResource(key, locale));
                            return;
                        } catch (JSONException exception) {
                            result.error("error", exception.getMessage(), null);
                            return;
                        }
                    default:
                        // Any other method is answered through result.notImplemented().
                        result.notImplemented();
                }
            }
        };

        channel = new MethodChannel(binaryMessenger, "flutter/localization", JSONMethodCodec.INSTANCE);
        channel.setMethodCallHandler(parsingMethodHandler);
    }

    public interface LocalizationResolver {
        String getStringResource(String key, String locale);
    }
}
