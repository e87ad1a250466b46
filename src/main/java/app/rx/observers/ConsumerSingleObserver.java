/*
 * Single observer that passes its one success value or error to a consumer. It also serves as the
 * Disposable for the subscription, keeping the upstream in its AtomicReference.
 */
package app.rx.observers;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerSingleObserver<T> extends AtomicReference<Disposable>
        implements SingleObserver<T>, Disposable
{
    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;

    public ConsumerSingleObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError)
    {
        this.onError   = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // A second Disposable is disposed and reported, and the first one stays.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T t)
    {
        // Marked disposed before the consumer runs, so isDisposed is already true inside it. There
        // is no earlier disposed check, so the consumer runs even after dispose().
        lazySet(DisposableHelper.DISPOSED);
        try
        {
            onSuccess.accept(t);
        }
        catch(Throwable ex)
        {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable e)
    {
        lazySet(DisposableHelper.DISPOSED);
        try
        {
            onError.accept(e);
        }
        catch(Throwable ex)
        {
            Exceptions.throwIfFatal(ex);
            // The error and the consumer's own failure are combined for the global handler.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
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
}
