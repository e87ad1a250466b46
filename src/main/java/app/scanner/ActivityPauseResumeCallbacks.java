package app.scanner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import g8.a_2;

import h8.i_2;

import w7.g_2;

/**
 * Registered application-wide, but reacts only to the activity given at construction, running an
 * optional callback on pause and on resume.
 */
public final class ActivityPauseResumeCallbacks implements Application.ActivityLifecycleCallbacks {
    
    public final Activity activity;
    public final a_2<g_2> onPauseCallback;
    public final a_2<g_2> onResumeCallback;

    public ActivityPauseResumeCallbacks(Activity activity, a_2<g_2> onPauseCallback, a_2<g_2> onResumeCallback) {
        this.activity = activity;
        this.onPauseCallback = onPauseCallback;
        this.onResumeCallback = onResumeCallback;
    }

    /**
     * Events other than pause and resume only null-check their arguments.
     */
    @Override 
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        i_2.e(activity, "p0");
    }

    @Override 
    public final void onActivityDestroyed(Activity activity) {
        i_2.e(activity, "p0");
    }

    @Override 
    public final void onActivityPaused(Activity activity) {
        i_2.e(activity, "p0");
        // Callbacks arrive for every activity in the application, so events from any other
        // activity are ignored.
        if (i_2.a(activity, this.activity)) {
            a_2<g_2> callback = this.onPauseCallback;
            // Either callback may be null; the event is then dropped.
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override 
    public final void onActivityResumed(Activity activity) {
        i_2.e(activity, "p0");
        if (i_2.a(activity, this.activity)) {
            a_2<g_2> callback = this.onResumeCallback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override 
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        i_2.e(activity, "p0");
        i_2.e(outState, "p1");
    }

    @Override 
    public final void onActivityStarted(Activity activity) {
        i_2.e(activity, "p0");
    }

    @Override 
    public final void onActivityStopped(Activity activity) {
        i_2.e(activity, "p0");
    }
}
