package request;

import android.content.Context;

import f5.Options;
import task.TaskListener;

/** Compile-only: the options request DelayedAction kind 2 dispatches. */
public final class OptionsRequest extends Request {
    public final Options options;

    public OptionsRequest(Options options, TaskListener listener) {
        super(listener);
        this.options = options;
    }

    @Override
    public void execute(Context context) {
    }
}
