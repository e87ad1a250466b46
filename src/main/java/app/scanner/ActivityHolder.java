package app.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;

import x5.b_2;

/**
 * Holding an activity statically is flagged as a leak; the warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
public final class ActivityHolder {
    public static Activity currentActivity;
    public static b_2 scanController;
}
