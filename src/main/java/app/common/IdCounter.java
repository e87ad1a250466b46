/*
 * Holds one AtomicLong, starting at zero, shared by all callers.
 */
package app.common;

import java.util.concurrent.atomic.AtomicLong;

/** Id generator: counter gives each caller the next id. */
public final class IdCounter {
    public final AtomicLong counter = new AtomicLong();
}
