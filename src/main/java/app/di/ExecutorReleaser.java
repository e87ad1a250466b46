package app.di;

import k6.o_2;

import java.util.concurrent.ExecutorService;

public final class ExecutorReleaser implements Releasable {
    public final ExecutorService mainExecutor;
    public final o_2 taskExecutor;
    public final ExecutorService backgroundExecutor;

    public ExecutorReleaser(ExecutorService mainExecutor, o_2 taskExecutor, ExecutorService backgroundExecutor) {
        this.mainExecutor = mainExecutor;
        this.taskExecutor = taskExecutor;
        this.backgroundExecutor = backgroundExecutor;
    }

    @Override
    public final void release() {
        // shutdown stops new submissions but does not wait for running tasks.
        mainExecutor.shutdown();
        taskExecutor.e();
        backgroundExecutor.shutdown();
    }
}
