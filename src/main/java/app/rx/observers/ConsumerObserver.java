/*
 * Observer that forwards items to an onNext consumer and errors to an onError consumer, with no-op
 * completion and subscribe hooks. It also serves as the Disposable for its subscription. The
 * AtomicReference holds the upstream and is set to DISPOSED on termination, after which later
 * signals are dropped or sent to the global handler.
 */
package app.rx.observers;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsumerObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable
{
    public final Consumer<? super T> onNext;
    public final Action onComplete;
    public final Consumer<? super Throwable> onError;
    public final Consumer<? super Disposable> onSubscribe;

    public ConsumerObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError)
    {
        this.onNext      = onNext;
        this.onError     = onError;
        this.onComplete  = Functions.EMPTY_ACTION;
        this.onSubscribe = Functions.emptyConsumer();
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // Only the first Disposable is kept and only then does the subscribe hook run; if the hook
        // throws, upstream is disposed and the error is delivered.
        if(DisposableHelper.setOnce(this, d))
        {
            try
            {
                onSubscribe.accept(this);
            }
            catch(Throwable t)
            {
                Exceptions.throwIfFatal(t);
                d.dispose();
                onError(t);
            }
        }
    }

    @Override
    public void onNext(T t)
    {
        // Items arriving after disposal or termination are dropped.
        if(!isDisposed())
        {
            try
            {
                onNext.accept(t);
            }
            catch(Throwable e)
            {
                // Fatal errors propagate; otherwise upstream is cancelled and the failure becomes
                // this observer's error, so no further items are taken.
                Exceptions.throwIfFatal(e);
                get().dispose();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t)
    {
        // An error after disposal or termination goes straight to RxJavaPlugins instead of the
        // consumer.
        if(!isDisposed())
        {
            // Set before the consumer runs, so an error or completion raised from inside it is not
            // delivered to the consumers again.
            lazySet(DisposableHelper.DISPOSED);
            try
            {
                onError.accept(t);
            }
            catch(Throwable e)
            {
                Exceptions.throwIfFatal(e);
                // Both the original error and the consumer's own failure are reported together.
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        }
        else RxJavaPlugins.onError(t);
    }

    @Override
    public void onComplete()
    {
        // A completion after disposal or termination is dropped silently.
        if(!isDisposed())
        {
            lazySet(DisposableHelper.DISPOSED);
            try
            {
                onComplete.run();
            }
            catch(Throwable t)
            {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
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
