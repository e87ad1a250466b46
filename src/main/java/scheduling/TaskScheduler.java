/*
 * Keeps a two-thread scheduled executor, an id counter and a map of pending runnables keyed by
 * long id. A TimeoutRunnable that runs while still active removes its own entry from that map and
 * then posts its task to the Dispatcher.
 */
package scheduling;

import app.common.IdCounter;

import dispatch.Dispatcher;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskScheduler {
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    public final ConcurrentHashMap<Long, TimeoutRunnable> pending = new ConcurrentHashMap<>();
    public final IdCounter ids = new IdCounter();

    public final class TimeoutRunnable implements Runnable {
        public final AtomicBoolean active = new AtomicBoolean(true);
        /**
         * If the referenced map has already been collected, the removal is skipped but the task is
         * still posted.
         */
        public final WeakReference<ConcurrentHashMap<Long, TimeoutRunnable>> mapRef;
        public final Runnable task;
        public final long key;

        public TimeoutRunnable(Runnable task, long key) {
            this.task = task;
            this.key = key;
            this.mapRef = new WeakReference<>(TaskScheduler.this.pending);
        }

        @Override // java.lang.Runnable
        public void run() {
            // Clearing active before this runs turns the run into a no-op, with no removal and no
            // post.
            if (this.active.get()) {
                ConcurrentHashMap<Long, TimeoutRunnable> map = this.mapRef.get();
                if (map != null) {
                    map.remove(Long.valueOf(this.key));
                }
                Dispatcher.getInstance().post(this.task);
            }
        }
    }
}
