/*
 * Shared registration flag, false until a caller sets it; atomic, so concurrent callers see one
 * value.
 */
package base;

import java.util.concurrent.atomic.AtomicBoolean;

/** Holds whether the listeners were registered. */
public abstract class ListenerBase {
    public final AtomicBoolean started = new AtomicBoolean(false);
}
