/*
 * Gives one place to run work: a main-looper Handler for UI-thread posts, a cached pool of named
 * threads for background work, and a TaskScheduler for delayed tasks that can be cancelled.
 * schedule and cancel share the scheduler's pending map by key. schedule registers the runnable
 * under a fresh key and then arms the timer; cancel removes it and clears its active flag.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import scheduling.NamedThreadFactory;
import scheduling.TaskScheduler;

/**
 * The task manager: post and postDelayed run on the main thread, runInBackground on the
 * GaiaClient-N threads, schedule runs a task on the main thread after a delay unless cancelled.
 */
public final class TaskManager {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory());
    public final TaskScheduler scheduler = new TaskScheduler();

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Returns the key that cancels the task. */
    public Long schedule(Runnable task, long delayMs) {
        // Keys come from an incrementing counter, so each scheduled task gets a distinct key.
        long key = scheduler.ids.counter.incrementAndGet();
        TaskScheduler.TimeoutRunnable runnable = scheduler.new TimeoutRunnable(task, key);
        scheduler.pending.put(key, runnable);
        scheduler.executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
        return key;
    }

    public void cancel(Long key) {
        // A null key, an unknown key or a task already cancelled does nothing.
        TaskScheduler.TimeoutRunnable runnable = key != null ? scheduler.pending.remove(key) : null;
        if (runnable != null) {
            // The timer stays armed; only the runnable's active flag changes.
            runnable.active.set(false);
        }
    }
}
