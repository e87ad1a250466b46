/*
 * Delivers at most one value plus completion to an actual observer. It sends the value directly,
 * or, once async fusion is granted, signals onNext(null) and hands the value over through poll.
 * State lives in the inherited atomic int.
 */
package app.rx.observers;

import io.reactivex.Observer;
import io.reactivex.internal.observers.BasicIntQueueDisposable;

/*
 * States: 2 = terminated, 4 = disposed, 8 = fused and waiting for a value,
 * 16 = fused value ready, 32 = fused value consumed or cleared.
 */
public class ValueQueueObserver<T> extends BasicIntQueueDisposable<T>
{
    public final Observer<? super T> actual;
    public T item;

    public ValueQueueObserver(Observer<? super T> actual)
    {
        this.actual = actual;
    }

    public final void emit(T value)
    {
        int state = get();
        // 0x36 is 2|4|16|32, so emit proceeds only from state 0 or state 8.
        if((state & 0x36) != 0) return;

        Observer<? super T> actual = this.actual;

        // In fused mode the value is parked for poll and null is sent as the signal.
        if(state == 8)
        {
            this.item = value;
            lazySet(16);
            value = null;
        }
        else
        {
            lazySet(2);
        }

        actual.onNext(value);

        // Completion is skipped if the observer was disposed during onNext.
        if(get() != 4) actual.onComplete();
    }

    @Override
    public final int requestFusion(int mode)
    {
        // Only the async bit (2) is granted; a sync-only request of 1 gets NONE.
        if((mode & 2) != 0)
        {
            lazySet(8);
            return 2;
        }
        return NONE;
    }

    @Override
    public final T poll()
    {
        // Returns the parked value once; later polls return null.
        if(get() == 16)
        {
            T item = this.item;
            this.item = null;
            lazySet(32);
            return item;
        }
        return null;
    }

    @Override
    public final boolean isEmpty()
    {
        return get() != 16;
    }

    @Override
    public final void clear()
    {
        lazySet(32);
        item = null;
    }

    @Override
    public void dispose()
    {
        set(4);
        item = null;
    }

    @Override
    public final boolean isDisposed()
    {
        return get() == 4;
    }
}
