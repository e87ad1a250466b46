/*
 * Wraps an actual observer to run a hook when a subscription arrives and an action when the
 * subscription is disposed. Items pass straight through. Terminal events and dispose each swap
 * upstream for DISPOSED first, so only the first of them takes effect and the dispose action runs
 * at most once.
 */
package app.rx.observers;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class LambdaObserver<T> implements Observer<T>, Disposable
{
    public final Observer<? super T> actual;
    public final Action onCompleteAction;
    public final Consumer<? super Disposable> onSubscribeConsumer;
    public Disposable upstream;

    public LambdaObserver(Observer<? super T> actual, Consumer<? super Disposable> onSubscribeConsumer, Action onCompleteAction)
    {
        this.actual             = actual;
        this.onCompleteAction   = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    @Override
    public void onSubscribe(Disposable s)
    {
        try
        {
            onSubscribeConsumer.accept(s);
        }
        catch(Throwable t)
        {
            Exceptions.throwIfFatal(t);
            // If the hook throws, upstream is cancelled and actual still receives onSubscribe,
            // with an empty Disposable, before the error, keeping the usual signal order.
            s.dispose();
            this.upstream = DisposableHelper.DISPOSED;
            actual.onSubscribe(EmptyDisposable.INSTANCE);
            actual.onError(t);
            return;
        }

        // A second subscription is disposed and reported; actual receives this wrapper, not the
        // raw upstream.
        if(DisposableHelper.validate(upstream, s))
        {
            upstream = s;
            actual.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t)
    {
        actual.onNext(t);
    }

    @Override
    public void onError(Throwable t)
    {
        Disposable upstream = this.upstream;

        // Terminates only once: later errors go to RxJavaPlugins, and later completions are
        // dropped.
        if(upstream != DisposableHelper.DISPOSED)
        {
            this.upstream = DisposableHelper.DISPOSED;
            actual.onError(t);
        }
        else RxJavaPlugins.onError(t);
    }

    @Override
    public void onComplete()
    {
        Disposable upstream = this.upstream;

        if(upstream != DisposableHelper.DISPOSED)
        {
            this.upstream = DisposableHelper.DISPOSED;
            actual.onComplete();
        }
    }

    @Override
    public boolean isDisposed()
    {
        // Requires onSubscribe to have run, since upstream is null until then; after termination
        // this returns DISPOSED's state, which is true.
        return upstream.isDisposed();
    }

    @Override
    public void dispose()
    {
        Disposable upstream = this.upstream;

        if(upstream != DisposableHelper.DISPOSED)
        {
            // Swapped before the action runs, so a reentrant dispose does nothing. The saved
            // upstream is disposed after the action. For example, onComplete followed by dispose
            // runs neither the action nor the upstream's dispose.
            this.upstream = DisposableHelper.DISPOSED;

            try
            {
                onCompleteAction.run();
            }
            catch(Throwable t)
            {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }

            upstream.dispose();
        }
    }
}
