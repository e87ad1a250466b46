/*
 * Serialises requests. enqueue wraps each one in a Runnable, and processNext takes one at a time
 * and runs it on a background thread. The next request is taken only when the running one finishes
 * and calls processNext, so busy and the queue are guarded by this object's lock.
 */
package request;

import android.content.Context;

import java.util.ArrayDeque;

import tasks.TaskManager;

/** Runs requests one at a time, in order, on a background thread. */
public final class RequestManager {
    public final TaskManager taskManager;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean busy;

    public RequestManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public void enqueue(Context context, Request request) {
        // Set before queueing so the request can call back when it finishes.
        request.manager = this;
        synchronized (this) {
            queue.add(() -> request.execute(context));
            // While a request is running, its finish will pick this one up, so nothing is started
            // here.
            if (busy) {
                return;
            }
        }
        processNext();
    }

    /** Starts the next request, if any. */
    public void processNext() {
        Runnable next;
        synchronized (this) {
            next = queue.poll();
            // busy clears once the queue is empty, so the next enqueue starts work immediately.
            busy = next != null;
        }
        if (next != null) {
            taskManager.runInBackground(next);
        }
    }
}
