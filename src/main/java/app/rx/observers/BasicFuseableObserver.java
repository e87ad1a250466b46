/*
 * Base for operators that sit between an upstream source and an actual observer and can pass queue
 * fusion through. onSubscribe keeps the upstream Disposable, and also its queue when the upstream
 * is fuseable, before handing itself downstream. dispose, isEmpty and clear then delegate to
 * those. Subclasses supply onNext, poll and requestFusion.
 */
package app.rx.observers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R>
{
	public final Observer<? super R> actual;

	public QueueDisposable<T> queue;
	public Disposable upstream;

	public boolean done;
	public int sourceMode;

	public BasicFuseableObserver(Observer<? super R> actual)
    {
		this.actual = actual;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onSubscribe(Disposable d)
    {
		// A second subscription is disposed and reported through RxJavaPlugins instead of
		// replacing upstream.
		if(DisposableHelper.validate(upstream, d))
        {
			this.upstream = d;

			// queue stays null for a non-fuseable upstream, so isEmpty, clear and upstream fusion
			// need a fuseable source.
			if(d instanceof QueueDisposable<?>) queue = (QueueDisposable<T>) d;

			actual.onSubscribe(this);
		}
	}

	@Override
	public final void onError(Throwable t)
    {
		// done makes terminal events one-shot: a later error goes to the global handler, and a
		// later completion is dropped.
		if(done)
        {
			RxJavaPlugins.onError(t);
			return;
		}
		done = true;
		actual.onError(t);
	}

	@Override
	public final void onComplete()
    {
		if (done) return;

		done = true;
		actual.onComplete();
	}

	@Override
	public final void dispose()
    {
		upstream.dispose();
	}

	@Override
	public final boolean isDisposed()
    {
		return upstream.isDisposed();
	}

	@Override
	public final boolean offer(R v)
    {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public final boolean isEmpty()
    {
		return queue.isEmpty();
	}

	@Override
	public final void clear()
    {
		queue.clear();
	}

	/**
	 * Calls the upstream QueueDisposable's {@code requestFusion} method if not null
	 * and stores the established mode or 0 if upstream didn't support fusion.
	 *
	 * Make sure the mode is suitable and check that {@code queue != null} before continuing.
	 */
	public final int requestUpstreamFusion(int mode)
    {
		QueueDisposable<T> qd = queue;
		// A request carrying BOUNDARY is refused with NONE without asking upstream.
		if(qd != null && (mode & BOUNDARY) == 0)
        {
			int m = qd.requestFusion(mode);
			// A granted mode such as SYNC is recorded in sourceMode; a refusal leaves sourceMode
			// unchanged.
			if(m != NONE) this.sourceMode = m;
			return m;
		}

		return NONE;
	}
}
