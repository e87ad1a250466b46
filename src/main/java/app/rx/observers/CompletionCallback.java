/*
 * Completable observer that runs an Action on completion or a Consumer on error. It also serves as
 * the Disposable for that subscription, holding the upstream in its own AtomicReference. Its
 * accept method reports an error to RxJavaPlugins wrapped in OnErrorNotImplementedException.
 */
package app.rx.observers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletionCallback extends AtomicReference<Disposable>
        implements CompletableObserver, Disposable, Consumer<Throwable>
{
    public final Action onAction;
    public final Consumer<? super Throwable> onError;

    public CompletionCallback(Action onAction, Consumer<? super Throwable> onError)
    {
        this.onError  = onError;
        this.onAction = onAction;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // setOnce disposes and reports any second Disposable; if dispose already ran, the incoming
        // one is disposed at once.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onComplete()
    {
        try
        {
            onAction.run();
        }
        catch(Throwable t)
        {
            // Fatal errors are rethrown; any other failure of the action goes to the global
            // handler, since the completed source has no downstream to receive it.
            Exceptions.throwIfFatal(t);
            RxJavaPlugins.onError(t);
        }

        // Marks this observer disposed after termination without disposing the finished upstream,
        // so isDisposed becomes true.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable e)
    {
        try
        {
            onError.accept(e);
        }
        catch(Throwable t)
        {
            Exceptions.throwIfFatal(t);
            RxJavaPlugins.onError(t);
        }

        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void dispose()
    {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed()
    {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void accept(Throwable e)
    {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }
}
