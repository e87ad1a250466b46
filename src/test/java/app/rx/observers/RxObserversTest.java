/*
 * Unit tests for the package's RxJava 2 observer helpers, run against real Observable, Single and
 * Completable sources and subjects. A subject's hasObservers shows whether disposal or a failure
 * reached upstream. The shared seen list collects values, errors and callback markers in the order
 * they arrive, so list indexes in later assertions count entries from earlier steps of the same
 * test.
 */
package app.rx.observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.util.Preconditions;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;

public class RxObserversTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<Object> seen = new ArrayList<>();

    @After
    public void resetPlugins() {
        // Reset after every test, because some tests install a global error handler that would
        // otherwise carry into later tests.
        RxJavaPlugins.reset();
    }

    /** Doubles each value; the least a subclass of the fusable base must supply. */
    static final class Doubler extends BasicFuseableObserver<Integer, Integer> {
        Doubler(Observer<? super Integer> actual) { super(actual); }
        @Override public void onNext(Integer v) { actual.onNext(v * 2); }
        /**
         * Fusion negotiation is delegated to the base class, which asks upstream for it.
         */
        @Override public int requestFusion(int mode) { return requestUpstreamFusion(mode); }
        /**
         * In fused mode the downstream pulls values through poll instead of getting onNext, so the
         * doubling has to be repeated here. A null result means the queue is empty right now.
         */
        @Override public Integer poll() throws Exception { Integer v = queue.poll(); return v == null ? null : v * 2; }
        @Override public boolean offer(Integer a, Integer b) { throw new UnsupportedOperationException(); }
    }

    @Test
    public void fuseableBaseForwardsValuesCompletionErrorsAndDisposal() {
        TestObserver<Integer> values = new TestObserver<>();
        // All three values pass through onNext doubled, and completion is forwarded after them.
        Observable.just(1, 2, 3).subscribe(new Doubler(values));
        values.assertResult(2, 4, 6);

        IllegalStateException failure = new IllegalStateException();
        TestObserver<Integer> errors = new TestObserver<>();
        Observable.<Integer>error(failure).subscribe(new Doubler(errors));
        errors.assertError(failure);

        PublishSubject<Integer> subject = PublishSubject.create();
        TestObserver<Integer> disposing = new TestObserver<>();
        subject.subscribe(new Doubler(disposing));
        // Disposing the downstream TestObserver must dispose the Doubler's upstream, which leaves
        // the subject with no observers.
        disposing.dispose();
        assertFalse(subject.hasObservers());
    }

    @Test
    public void consumerObserverDeliversValuesAndEndsOnAFailingConsumer() {
        // Both the value consumer and the error consumer append to seen.
        Observable.just(1, 2, 3).subscribe(new ConsumerObserver<Integer>(seen::add, seen::add));
        assertEquals(List.of(1, 2, 3), seen);

        seen.clear();
        PublishSubject<Integer> subject = PublishSubject.create();
        IllegalStateException failure = new IllegalStateException();
        // The value consumer throws on 2. The observer hands that exception to the error consumer
        // and drops its subscription, so 2 is never added and the subject loses its only observer.
        subject.subscribe(new ConsumerObserver<Integer>(v -> { if (v == 2) throw failure; seen.add(v); }, seen::add));
        subject.onNext(1);
        subject.onNext(2);
        assertEquals(List.of(1, failure), seen);
        assertFalse(subject.hasObservers());
    }

    @Test
    public void singleObserversDeliverSuccessAndErrorAndLetTheHolderCancel() {
        // Success goes to the first consumer and the error to the second, giving "s" and then the
        // failure.
        Single.just("s").subscribe(new ConsumerSingleObserver<String>(seen::add, seen::add));
        IllegalStateException failure = new IllegalStateException();
        Single.<String>error(failure).subscribe(new ConsumerSingleObserver<String>(seen::add, seen::add));
        assertEquals(List.of("s", failure), seen);

        AtomicReference<Disposable> current = new AtomicReference<>();
        // The wrapper stores its upstream Disposable in current so the holder can cancel later.
        // The value 7 lands at index 2, after the two earlier entries.
        Single.just(7).subscribe(new SingleObserverWrapper<>(new ConsumerSingleObserver<Integer>(seen::add, seen::add), current));
        assertEquals(7, seen.get(2));
        SingleSubject<Integer> pending = SingleSubject.create();
        pending.subscribe(new SingleObserverWrapper<>(new ConsumerSingleObserver<Integer>(seen::add, seen::add), current));
        // current now holds the latest wrapper's disposable. Disposing it detaches from the
        // still-pending subject, which then has no observers.
        current.get().dispose();
        assertFalse(pending.hasObservers());
    }

    @Test
    public void completionCallbackRunsItsActionOrErrorConsumer() {
        // On completion the action runs and appends "done". On error the consumer receives the
        // failure.
        Completable.complete().subscribe(new CompletionCallback(() -> seen.add("done"), seen::add));
        IllegalStateException failure = new IllegalStateException();
        Completable.error(failure).subscribe(new CompletionCallback(() -> seen.add("done"), seen::add));
        assertEquals(List.of("done", failure), seen);

        // Used as its own error consumer, the error is reported as not implemented.
        RxJavaPlugins.setErrorHandler(seen::add);
        CompletionCallback selfHandled = new CompletionCallback(() -> { }, null);
        selfHandled.accept(failure);
        // The failure arrives at the global handler wrapped in OnErrorNotImplementedException, at
        // index 2 after "done" and the first failure, and the original is kept as the cause.
        assertTrue(seen.get(2) instanceof OnErrorNotImplementedException);
        assertSame(failure, ((Throwable) seen.get(2)).getCause());
    }

    @Test
    public void lambdaObserverForwardsAndRunsItsActionOnceOnDispose() {
        AtomicInteger disposals = new AtomicInteger();
        PublishSubject<Integer> subject = PublishSubject.create();
        TestObserver<Integer> downstream = new TestObserver<>();
        // The third argument is the action whose runs are counted on dispose. The second
        // argument's consumer, seen::add, must have received a non-null item by the time of the
        // check.
        subject.subscribe(new LambdaObserver<>(downstream, seen::add, disposals::incrementAndGet));
        subject.onNext(1);
        downstream.dispose();
        // Disposing a second time must not run the action again, so the count stays at 1 and the
        // subject has lost its observer.
        downstream.dispose();
        downstream.assertValue(1);
        assertNotNull(seen.get(0));
        assertEquals(1, disposals.get());
        assertFalse(subject.hasObservers());
    }

    @Test
    public void valueQueueObserverEmitsOneValueThenCompletesFusedOrNot() {
        Observable<Integer> source = new Observable<Integer>() {
            @Override
            protected void subscribeActual(Observer<? super Integer> observer) {
                // The hand-written source uses ValueQueueObserver as both the Disposable passed to
                // onSubscribe and the emitter. It is subscribed before 5 is emitted, so a
                // downstream can ask for fusion first.
                ValueQueueObserver<Integer> value = new ValueQueueObserver<>(observer);
                observer.onSubscribe(value);
                value.emit(5);
            }
        };
        // A plain test subscriber asks for no fusion, so emit delivers 5 and completes directly.
        source.test().assertResult(5);
        // observeOn asks for fusion, so the value is parked and polled.
        source.observeOn(Schedulers.single()).test().awaitDone(5, TimeUnit.SECONDS).assertResult(5);
    }

    @Test
    public void preconditionsCheckTheirArguments() {
        // equal treats two nulls as equal, treats null and non-null as different, and otherwise
        // compares by value, so a separate String instance with the same text matches.
        assertTrue(Preconditions.equal(null, null));
        assertFalse(Preconditions.equal(null, "a"));
        assertTrue(Preconditions.equal("a", new String("a")));
        Preconditions.checkPositive(1, "count");
        // checkPositive rejects zero with the message "<name> > 0 required but it was <value>".
        // checkNotNull uses the name alone as the message of the NullPointerException.
        assertEquals("count > 0 required but it was 0",
                assertThrows(IllegalArgumentException.class, () -> Preconditions.checkPositive(0, "count")).getMessage());
        assertEquals("source", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null, "source")).getMessage());
    }
}
