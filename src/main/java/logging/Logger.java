/*
 * Logs at info level, appending the string form of the fields map to the message.
 */
package logging;

import android.util.Log;

import java.util.Map;

public final class Logger {
    public static void info(String tag, String message, Map fields) {
        Log.i(tag, message + " " + fields);
    }
}
