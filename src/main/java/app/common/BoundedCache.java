package app.common;

import java.util.concurrent.atomic.AtomicLong;

/** Id generator: counter gives each caller the next id. */
public final class BoundedCache {
    public final Object counter = new AtomicLong();
    public BoundedCache(int size) {
    }
}
