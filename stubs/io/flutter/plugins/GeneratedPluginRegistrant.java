// Stand-in for the registrant Flutter generates: it registers the app's plugins that the tree holds,
// the storage directories (one message channel "storage.dirs.<method>" per method) and the QR scanner.
package io.flutter.plugins;

import app.scanner.PluginHost;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import storage.dirs.StorageDirHandler;
import storage.dirs.StorageDirListHandler;
import storage.dirs.StorageDirProvider;

public final class GeneratedPluginRegistrant {
    // Indices as the handlers number their methods.
    private static final String[] DIR_METHODS = {
            "getTemporaryPath", "getApplicationDocumentsPath", "getExternalStoragePath", "getExternalStoragePaths"};
    private static final String[] DIR_LIST_METHODS = {
            "getApplicationSupportPath", "getApplicationCachePath", "getExternalCachePaths"};

    /**
     * Flutter's generated registrant adds plugin objects through getPlugins().add; this stub sets
     * channel handlers directly instead.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        final BinaryMessenger messenger = flutterEngine.getDartExecutor();
        final StorageDirProvider provider = new StorageDirProvider(flutterEngine.applicationContext);
        for (int i = 0; i < DIR_METHODS.length; i++) {
            channel(messenger, DIR_METHODS[i]).setMessageHandler(new StorageDirHandler(provider, i));
        }
        for (int i = 0; i < DIR_LIST_METHODS.length; i++) {
            channel(messenger, DIR_LIST_METHODS[i]).setMessageHandler(new StorageDirListHandler(provider, i));
        }
        new PluginHost(messenger);
    }

    private static BasicMessageChannel<Object> channel(BinaryMessenger messenger, String method) {
        return new BasicMessageChannel<>(messenger, "storage.dirs." + method, StandardMessageCodec.INSTANCE, null);
    }
}
