/*
 * Process-wide static slots for the current Activity and its plugin binding, with lint's leak
 * warning suppressed.
 */
package app.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

@SuppressLint("StaticFieldLeak")
public final class ActivityHolder {
    public static Activity currentActivity;
    public static ActivityPluginBinding scanController;
}
