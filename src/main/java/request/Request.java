/*
 * Ties each task to the RequestManager that queued it through the manager field, which enqueue
 * sets before the task can run.
 */
package request;

import task.BackgroundTask;
import task.TaskListener;

/** A task run by the RequestManager; finishing it starts the next one. */
public abstract class Request<Result, Progress, Error> extends BackgroundTask<Result, Progress, Error> {
    public RequestManager manager;
    /** What the request carries for its sender (a pair for upgrade data). */
    public Object data;
    public boolean waitsForResponse;

    public Request(TaskListener<Result, Progress, Error> listener) {
        super(listener);
    }

    @Override
    public void onFinished() {
        RequestManager manager = this.manager;
        // A request run outside a manager has a null manager, so finishing it starts nothing.
        if (manager != null) {
            manager.processNext();
        }
    }
}
