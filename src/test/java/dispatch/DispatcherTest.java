/*
 * Checks two services reached through the Dispatcher singleton. PublicationManager delivers each
 * published event to every subscriber of a topic, on a thread chosen by that subscriber's mode.
 * The request manager runs enqueued requests one after another. A new Dispatcher is installed
 * first, and one shared log records both the deliveries and the request runs in the order they
 * happen.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import publication.PublicationManager;
import request.Request;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    /**
     * Subscribers are grouped under this interface: publish is given Topic.class and receives each
     * matching subscriber as a Topic.
     */
    interface Topic extends PublicationManager.Subscriber {
        void on(String event);
    }

    /**
     * Synchronized because requests and deliveries append from threads other than the test thread
     * while the test reads the log.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * A request whose execute only records its name, so the log shows when and in what order the
     * request manager ran it.
     */
    final class Step extends Request<Void, Void, Void> {
        final String name;

        Step(String name) {
            super(null);
            this.name = name;
        }

        @Override
        public void execute(Context context) {
            log.add(name);
        }
    }

    @Test
    public void publishesByModeAndRunsRequestsOneAtATime() throws InterruptedException {
        // Replaces the static singleton, so the getters below act on a new dispatcher bound to the
        // test application.
        Dispatcher.instance = new Dispatcher(RuntimeEnvironment.getApplication());
        PublicationManager publications = Dispatcher.getPublicationManager();
        // This subscriber does not override the mode, so it keeps the interface default, and the
        // asserts expect it to run only once the main looper is drained.
        publications.subscribe((Topic) event -> log.add("main " + event));
        publications.subscribe(new Topic() {
            @Override
            public int getSubscriptionMode() {
                // The asserts expect a subscriber with this mode to be called on the publishing
                // thread before publish returns.
                return 2;
            }

            @Override
            public void on(String event) {
                log.add("caller " + event);
            }
        });
        publications.publish(Topic.class, topic -> topic.on("x"));
        assertEquals(List.of("caller x"), log);
        // Draining the main looper runs the delivery posted there, which lands after the one on
        // the caller's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("caller x", "main x"), log);

        log.clear();
        Step first = new Step("first");
        Dispatcher.getRequestManager().enqueue(RuntimeEnvironment.getApplication(), first);
        Dispatcher.getRequestManager().enqueue(RuntimeEnvironment.getApplication(), new Step("second"));
        // Long enough for the second step to run if the manager did not wait, so the assert proves
        // that it waited.
        Thread.sleep(200);
        assertEquals(List.of("first"), log);
        // Marking the first request finished is what lets the queue hand out the second.
        first.onFinished();
        // Polls up to 200 times at 5 ms each, about one second, and stops as soon as the second
        // name appears.
        for (int i = 0; i < 200 && log.size() < 2; i++) {
            Thread.sleep(5);
        }
        assertEquals(List.of("first", "second"), log);
    }
}
