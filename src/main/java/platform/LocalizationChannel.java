package platform;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalizationChannel {
    public final c6.l_2 channel;
    public LocalizationResolver delegate;

    public LocalizationChannel(final s5.a_2 binaryMessenger) {
        final c6.l_2.c_2 parsingMethodHandler = new c6.l_2.c_2() {
            @Override
            public final void onMethodCall(c6.j_2 call, c6.l_2.d_2 result) {
                // Without a delegate the call gets no reply at all.
                if (delegate == null) return;
                switch (call.a) {
                    case "Localization.getStringResource":
                        // Arguments must be a JSONObject. Any other type fails this cast.
                        final JSONObject arguments = (JSONObject) call.b;
                        try {
                            final String key = arguments.getString("key");
                            // Locale is optional and is passed as null when absent.
                            final String locale = arguments.has("locale") ? arguments.getString("locale") : null;
                            final d6.a_2$a cb = (d6.a_2$a) delegate;
                            result.a(cb.a(key, locale));
                            return;
                        } catch (JSONException exception) {
                            // A missing "key" is answered with an "error" reply carrying the JSON
                            // message.
                            result.c("error", exception.getMessage(), null);
                            return;
                        }
                    default:
                        // Any other method is answered through result.b().
                        result.b();
                }
            }
        };

        channel = new c6.l_2(binaryMessenger, "flutter/localization", c6.g_2.d);
        channel.b(parsingMethodHandler);
    }

    public interface LocalizationResolver {
    }
}
