/*
 * Lifecycle listener that reacts to only one Activity, running the matching optional callback when
 * that activity pauses or resumes. A listener registered on an Application hears events from every
 * activity in the process, which is why each handler first compares against the stored activity.
 * The other lifecycle events do nothing beyond the non-null check on their arguments.
 */
package app.scanner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityPauseResumeCallbacks implements Application.ActivityLifecycleCallbacks {
    
    public final Activity activity;
    public final Function0<Unit> onPauseCallback;
    public final Function0<Unit> onResumeCallback;

    public ActivityPauseResumeCallbacks(Activity activity, Function0<Unit> onPauseCallback, Function0<Unit> onResumeCallback) {
        this.activity = activity;
        this.onPauseCallback = onPauseCallback;
        this.onResumeCallback = onResumeCallback;
    }

    @Override 
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // checkNotNullParameter throws if the platform passes null; nothing else happens for this
        // event.
        Intrinsics.checkNotNullParameter(activity, "p0");
    }

    @Override 
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }

    @Override 
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        // areEqual tolerates null and compares with equals, so events from any other activity fall
        // through without a call.
        if (Intrinsics.areEqual(activity, this.activity)) {
            Function0<Unit> callback = this.onPauseCallback;
            // A null callback is allowed and simply means the pause event is ignored.
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override 
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        if (Intrinsics.areEqual(activity, this.activity)) {
            Function0<Unit> callback = this.onResumeCallback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override 
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        Intrinsics.checkNotNullParameter(outState, "p1");
    }

    @Override 
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }

    @Override 
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }
}
