/*
 * A type-filtered event bus. Subscribers register once, and publish runs the event on every
 * subscriber that is an instance of the given class. Each subscriber chooses whether delivery is
 * posted through TaskManager or run directly.
 */
package publication;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import tasks.TaskManager;

/**
 * Hands events to the subscribers of a type: on the main thread (mode 1, the default) or on the
 * publishing thread (mode 2).
 */
public final class PublicationManager {
    public final TaskManager taskManager;
    /**
     * Copy-on-write lets publish iterate while other threads subscribe, without any locking.
     */
    public final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public PublicationManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    public void subscribe(Object subscriber) {
        // addIfAbsent stops an object from being registered twice and then receiving every event
        // twice.
        subscribers.addIfAbsent(subscriber);
    }

    public <T> void publish(Class<T> type, Consumer<T> event) {
        for (Object subscriber : subscribers) {
            if (!type.isInstance(subscriber)) {
                continue;
            }
            T target = type.cast(subscriber);
            // Objects that do not implement Subscriber always get mode 1, and any mode other than
            // 2 is posted.
            int mode = subscriber instanceof Subscriber ? ((Subscriber) subscriber).getSubscriptionMode() : 1;
            if (mode == 2) {
                event.accept(target);
            } else {
                // target is captured per subscriber, so each posted task delivers to its own
                // subscriber.
                taskManager.post(() -> event.accept(target));
            }
        }
    }

    /** Base of the subscriber interfaces. */
    public interface Subscriber {
        default int getSubscriptionMode() {
            return 1;
        }
    }
}
