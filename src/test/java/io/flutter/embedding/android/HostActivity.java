/*
 * Lets platform-channel tests start a real FlutterActivity, then inspect by channel and method
 * what its engine pushed toward Dart.
 */
package io.flutter.embedding.android;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.List;
import java.util.stream.Collectors;

/** A FlutterActivity that registers the plugins, as the app's activity does; and a reader of what the app sent Dart. */
public class HostActivity extends FlutterActivity {
    /**
     * FlutterActivity calls this while setting up its engine, so the plugins are attached before
     * any channel traffic.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    /** The arguments of each message or call the app sent on the channel (with the method, if asked). */
    public static List<Object> sentOn(DartExecutor dart, String channel, String method) {
        // Locks the record for the whole stream, so a writer that synchronizes on the same list
        // cannot change it mid-iteration. A null method matches every entry on the channel, and
        // the result is a new list.
        synchronized (dart.sent) {
            return dart.sent.stream()
                    .filter(s -> s.channel.equals(channel) && (method == null || method.equals(s.method)))
                    .map(s -> s.arguments).collect(Collectors.toList());
        }
    }
}
