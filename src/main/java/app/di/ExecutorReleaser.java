/*
 * Finalizer for the client component that stops its two executor services and its scheduler when
 * onFinalize is called.
 */
package app.di;

import com.polidea.rxandroidble2.ClientComponent;

import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;

public final class ExecutorReleaser implements ClientComponent.ClientComponentFinalizer {
    public final ExecutorService mainExecutor;
    public final Scheduler taskExecutor;
    public final ExecutorService backgroundExecutor;

    public ExecutorReleaser(ExecutorService mainExecutor, Scheduler taskExecutor, ExecutorService backgroundExecutor) {
        this.mainExecutor = mainExecutor;
        this.taskExecutor = taskExecutor;
        this.backgroundExecutor = backgroundExecutor;
    }

    @Override
    public final void onFinalize() {
        mainExecutor.shutdown();
        taskExecutor.shutdown();
        backgroundExecutor.shutdown();
    }
}
