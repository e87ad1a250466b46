/*
 * Holds an Application together with an ActivityPauseResumeCallbacks, stored under the general
 * callbacks interface; it registers nothing itself.
 */
package app.scanner;

import android.app.Application;

public final class LifecycleRegistrar {
    
    public final Application application;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public LifecycleRegistrar(Application application, ActivityPauseResumeCallbacks lifecycleCallbacks) {
        this.application = application;
        this.lifecycleCallbacks = lifecycleCallbacks;
    }
}
