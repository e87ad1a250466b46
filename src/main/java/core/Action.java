/*
 * Consumer applied to response-tracker entries: kind 0 cancels a Timeout's scheduled task through
 * the Dispatcher, and other kinds do nothing.
 */
package core;

import dispatch.Dispatcher;

import java.util.function.Consumer;

/** An action on a response handler, chosen by kind: 0 cancels a Timeout. */
public final class Action implements Consumer {
    public final int kind;

    public Action(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        if (kind == 0) {
            // The argument must be a ResponseTracker.Timeout, or the cast throws.
            Dispatcher.getInstance().cancel(((ResponseTracker.Timeout) o).scheduled);
        }
    }
}
