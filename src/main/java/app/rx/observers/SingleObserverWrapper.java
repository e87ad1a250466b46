/*
 * Single observer that forwards success and error unchanged to a downstream observer, while
 * storing its Disposable in an AtomicReference shared with the caller.
 */
package app.rx.observers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverWrapper<T> implements SingleObserver<T>
{
    public final SingleObserver<? super T> downstream;
    public final AtomicReference<Disposable> ref;

    public SingleObserverWrapper(SingleObserver<? super T> downstream, AtomicReference<Disposable> ref)
    {
        this.ref        = ref;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // replace swaps in d without disposing the previous value; if ref already holds DISPOSED,
        // d is disposed instead. downstream receives no onSubscribe here.
        DisposableHelper.replace(ref, d);
    }

    @Override
    public void onSuccess(T t)
    {
        downstream.onSuccess(t);
    }

    @Override
    public void onError(Throwable e)
    {
        downstream.onError(e);
    }
}
