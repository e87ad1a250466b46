/*
 * Posts a task's result, error or progress to its listener through the Dispatcher; with a null
 * listener nothing is posted, though onFinished still runs.
 */
package task;

import android.content.Context;

import java.util.ArrayList;

import dispatch.Dispatcher;

import app.concurrent.ReaderTask;

/** performs some background operation and handles its results. */
public abstract class BackgroundTask<Result, Progress, Error> {

    public final TaskListener<Result, Progress, Error> callback;

    public BackgroundTask(TaskListener<Result, Progress, Error> listener) {
        callback = listener;
    }

    /** sends the success result. */
    public final void onSuccess(ArrayList result) {
        // The listener call is only posted, while onFinished runs now on the calling thread, so it
        // can complete before the listener sees the result.
        if (callback != null)
            Dispatcher.getInstance().post(new CallbackRunnable(this, result, 0));
        onFinished();
    }

    public abstract void onFinished();

    /** sends the error result. */
    public final void onError(Error result) {
        if (callback != null)
            Dispatcher.getInstance().post(new CallbackRunnable(this, result, 1));
        onFinished();
    }

    /** sends the progress update. */
    public final void onProgress(Progress progress) {
        if (callback != null)
            Dispatcher.getInstance().post(new ReaderTask(this, 8, progress));
    }

    public abstract void execute(Context context);
}
