/*
 * Pairs an atomic scheduled flag, initially false, with a timestamp that starts at -1.
 */
package scheduling;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingTask {
    public final AtomicBoolean scheduled = new AtomicBoolean(false);
    public long timestamp = -1;

    public PendingTask() {
    }
}
