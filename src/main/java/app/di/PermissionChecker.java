/*
 * Supplies the client component's finalizer on demand. It reads all three providers on every get
 * and wraps their results in a new ExecutorReleaser, so nothing is cached here, and whether the
 * executors are shared rests with the providers.
 */
package app.di;

import bleshadow.dagger.internal.Factory;
import bleshadow.javax.inject.Provider;
import com.polidea.rxandroidble2.ClientComponent;

import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;

/**
 * Hands the client its finalizer: an ExecutorReleaser over the interaction executor, the callbacks
 * scheduler and the connection queue executor, each taken from its provider when asked.
 */
public final class PermissionChecker implements Factory<ClientComponent.ClientComponentFinalizer> {
    public final Provider<ExecutorService> mainExecutorProvider;
    public final Provider<Scheduler> clientProvider;
    public final Provider<ExecutorService> executorProvider;

    public PermissionChecker(Provider<ExecutorService> mainExecutorProvider, Provider<Scheduler> clientProvider,
            Provider<ExecutorService> executorProvider) {
        this.mainExecutorProvider = mainExecutorProvider;
        this.clientProvider = clientProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public ClientComponent.ClientComponentFinalizer get() {
        // The argument order has to match ExecutorReleaser's constructor: the interaction
        // executor, then the callbacks scheduler, then the connection queue executor. Swapping the
        // two ExecutorService providers would still compile.
        return new ExecutorReleaser(mainExecutorProvider.get(), clientProvider.get(), executorProvider.get());
    }
}
