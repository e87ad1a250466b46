/*
 * Checks small coroutine building blocks directly from Java. ProducerCoroutine runs a block and
 * closes the channel it produces into when the block ends or fails, and ResumeOnClose wakes it
 * when that channel closes. WaiterEB and KeySetFlow are checked too. No context here has a
 * dispatcher, so started blocks run in place on the test thread and each assert can follow its
 * call at once.
 */
package r8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesFactory;
import androidx.datastore.preferences.core.PreferencesKeys;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import prefs.keyset.KeySetFlow;

public class CoroutinePiecesTest {
    /**
     * Starts the producer with itself as the block's receiver; with CoroutineStart.DEFAULT and no
     * dispatcher, the block runs up to its first suspension before this returns.
     */
    private static ProducerCoroutine<Integer> produce(CoroutineContext context, Channel<Integer> channel,
                                        Function2<ProducerCoroutine<Integer>, Continuation<? super Unit>, Object> block) {
        ProducerCoroutine<Integer> producer = new ProducerCoroutine<>(context, channel);
        producer.start(CoroutineStart.DEFAULT, producer, block);
        return producer;
    }

    @Test
    public void producerClosesItsChannelWhenItsBlockEnds() {
        Channel<Integer> channel = ChannelKt.Channel(8, BufferOverflow.SUSPEND, null);
        // A block that returns at once completes the producer, and completing closes the channel
        // for sending.
        ProducerCoroutine<Integer> producer = produce(EmptyCoroutineContext.INSTANCE, channel, (scope, cont) -> Unit.INSTANCE);
        assertTrue(producer.isCompleted());
        assertTrue(channel.isClosedForSend());
    }

    @Test
    public void closeHandlerResumesTheWaitingProducer() {
        Channel<Integer> channel = ChannelKt.Channel(8, BufferOverflow.SUSPEND, null);
        ProducerCoroutine<Integer> producer = produce(EmptyCoroutineContext.INSTANCE, channel, (scope, cont) -> {
            // Builds a continuation for the block to suspend on; getResult returns the suspension
            // marker because nothing has resumed it yet, so the producer stays active.
            CancellableContinuationImpl<Unit> waiting = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(cont), 1);
            waiting.initCancellability();
            // ResumeOnClose runs when the channel closes and is what resumes waiting.
            scope.invokeOnClose(new ResumeOnClose(waiting));
            return waiting.getResult();
        });
        assertTrue(producer.isActive());
        // Cancelling the channel closes it and runs the handler, so the producer then finishes
        // normally rather than as cancelled.
        channel.cancel(null);
        assertTrue(producer.isCompleted());
        assertFalse(producer.isCancelled());
    }

    @Test
    public void failureClosesTheChannelOrElseGoesToTheExceptionHandler() {
        AtomicReference<Throwable> handled = new AtomicReference<>();
        CoroutineContext context = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((ctx, t) -> {
            handled.set(t);
            return Unit.INSTANCE;
        });
        RuntimeException failure = new RuntimeException("boom");
        Channel<Integer> open = ChannelKt.Channel(8, BufferOverflow.SUSPEND, null);
        // On an open channel the failure is absorbed by closing the channel with it, so the
        // exception handler is not called.
        produce(context, open, (scope, cont) -> { throw failure; });
        assertTrue(open.isClosedForSend());
        assertNull(handled.get());

        Channel<Integer> closed = ChannelKt.Channel(8, BufferOverflow.SUSPEND, null);
        // This channel is already closed and cannot take the failure, so the failure goes to the
        // context's exception handler instead.
        closed.close(null);
        produce(context, closed, (scope, cont) -> { throw failure; });
        assertSame(failure, handled.get());
    }

    @Test
    public void waiterWrapperPrintsItsWaiter() {
        assertEquals("WaiterEB(null)", new WaiterEB(null).toString());
    }

    @Test
    public void keySetFlowEmitsTheKeysOfEverySnapshot() throws Exception {
        Preferences.Key<Integer> a = PreferencesKeys.intKey("a");
        Preferences.Key<String> b = PreferencesKeys.stringKey("b");
        MutablePreferences first = PreferencesFactory.createMutable();
        first.set(a, 1);
        MutablePreferences second = PreferencesFactory.createMutable();
        second.set(a, 2);
        MutablePreferences third = PreferencesFactory.createMutable();
        third.set(a, 2);
        third.set(b, "x");
        // runBlocking collects the flow into a list; the raw Continuation cast only satisfies
        // toList's generic signature.
        Object sets = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                FlowKt.toList(new KeySetFlow(FlowKt.flowOf(first, second, third)), new ArrayList<>(), (Continuation) cont));
        // One set per snapshot, with equal consecutive sets both kept, so repeats are not filtered
        // out.
        assertEquals(List.of(Set.of(a), Set.of(a), Set.of(a, b)), sets);
    }
}
