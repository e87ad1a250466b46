package app.rx.observers;

import c6.Exceptions;
import g7.RxJavaPlugins;
import k6.SingleObserver;
import m6.Disposable;
import n6.CompositeException;
import o6.Consumer;
import p6.DisposableHelper;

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
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T t)
    {
        // The observer is marked disposed before the callback runs. The callback then sees
        // isDisposed true, and dispose inside it is a no-op.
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
            // Both the original error and the callback's failure are kept, combined into one.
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
