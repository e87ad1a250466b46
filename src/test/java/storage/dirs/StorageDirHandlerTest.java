package storage.dirs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import app.flutter.paths.TextTruncator;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageDirHandlerTest {
    @Test
    public void registeredHandlersAnswerTheirPaths() {
        final Context context = RuntimeEnvironment.getApplication();
        final FlutterEngine engine = new FlutterEngine(context);
        GeneratedPluginRegistrant.registerWith(engine);
        final DartExecutor dart = engine.getDartExecutor();

        assertEquals(asList(context.getCacheDir().getPath()), dart.fromDart("storage.dirs.getTemporaryPath", null));
        assertEquals(asList(context.getCacheDir().getPath()), dart.fromDart("storage.dirs.getApplicationCachePath", null));
        assertEquals(asList(context.getFilesDir().getPath()), dart.fromDart("storage.dirs.getApplicationSupportPath", null));
        assertEquals(asList(context.getDir("flutter", 0).getPath()),
                dart.fromDart("storage.dirs.getApplicationDocumentsPath", null));
        assertEquals(asList(context.getExternalFilesDir(null).getAbsolutePath()),
                dart.fromDart("storage.dirs.getExternalStoragePath", null));
        assertEquals(asList(asList(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath())),
                dart.fromDart("storage.dirs.getExternalStoragePaths",
                        new ArrayList<>(asList(new ChannelUtils.CallArgs(Environment.DIRECTORY_MUSIC)))));
        assertEquals(asList(asList(context.getExternalCacheDir().getAbsolutePath())),
                dart.fromDart("storage.dirs.getExternalCachePaths", null));

        final List<?> error = (List<?>) dart.fromDart("storage.dirs.getExternalStoragePaths", new ArrayList<>(asList((Object) null)));
        assertEquals(asList("NullPointerException", 3), asList(error.get(0), error.size()));
    }

    @Test
    public void truncatorCutsAt124Characters() {
        final String text = "x".repeat(124);
        assertEquals(text.substring(1), TextTruncator.truncate(text.substring(1)));
        assertEquals(text + "...", TextTruncator.truncate(text + "yz"));
    }
}
