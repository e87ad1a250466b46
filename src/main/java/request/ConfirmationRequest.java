package request;

import android.content.Context;

import f5.Confirmation;
import i5.Action;
import task.TaskListener;

/** Compile-only: the confirmation request DelayedAction kind 1 dispatches. */
public final class ConfirmationRequest extends Request {
    public final Confirmation confirmation;
    public final Action action;

    public ConfirmationRequest(Confirmation confirmation, Action action, TaskListener listener) {
        super(listener);
        this.confirmation = confirmation;
        this.action = action;
    }

    @Override
    public void execute(Context context) {
    }
}
