/*
 * Returns the path of the app's private "flutter" directory, or of "app_flutter" under the data
 * directory when getDir returns null.
 */
package app.flutter.paths;

import android.content.Context;

import java.io.File;

public final class FlutterPaths {
    public static String getFlutterDirectory(Context context) {
        File dir = context.getDir("flutter", 0);
        if (dir == null) {
            dir = new File(context.getDataDir().getPath(), "app_flutter");
        }
        return dir.getPath();
    }
}
