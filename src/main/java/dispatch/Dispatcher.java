/*
 * Process-wide hub: it wires the task, publication and request managers, the connection handler
 * and the GAIA manager, and forwards posting, scheduling and request dispatch to them. The static
 * helpers read instance, which the constructor does not set, so instance must be assigned before
 * they are used.
 */
package dispatch;

import android.content.Context;

import connection.ConnectionHandler;
import publication.PublicationManager;
import request.Request;
import request.RequestManager;
import tasks.TaskManager;

/** The shared service: task, publication and request managers, the link and the GAIA manager. */
public final class Dispatcher {
    public static Dispatcher instance;

    public final TaskManager taskManager;
    public final PublicationManager publicationManager;
    public final RequestManager requestManager;
    public final ConnectionHandler connectionHandler;
    public final GaiaManager gaiaManager;

    public Dispatcher(Context context) {
        // Built first, because the publication and request managers each take it as their
        // constructor argument.
        taskManager = new TaskManager();
        publicationManager = new PublicationManager(taskManager);
        requestManager = new RequestManager(taskManager);
        // The handler must exist before GaiaManager, which fills in its sender and its receiver's
        // sink.
        connectionHandler = new ConnectionHandler(publicationManager);
        gaiaManager = new GaiaManager(connectionHandler, publicationManager);
    }

    public static Dispatcher getInstance() {
        return instance;
    }

    public static TaskManager getTaskManager() {
        return getInstance().taskManager;
    }

    public static PublicationManager getPublicationManager() {
        return getInstance().publicationManager;
    }

    public static RequestManager getRequestManager() {
        return getInstance().requestManager;
    }

    public void post(Runnable runnable) {
        taskManager.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        taskManager.postDelayed(runnable, delayMs);
    }

    public Long schedule(Runnable task, long delayMs) {
        // The returned key is what cancel takes; ResponseTracker passes it on through Action.
        return taskManager.schedule(task, delayMs);
    }

    public void cancel(Long key) {
        taskManager.cancel(key);
    }

    public void dispatch(Context context, Request request) {
        requestManager.enqueue(context, request);
    }
}
