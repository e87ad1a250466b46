/*
 * A queued request that passes the prompt and the chosen action to the upgrade plugin, then
 * reports success with a null result.
 */
package request;

import android.content.Context;

import app.upgrade.UpgradePlugin;

import f5.Confirmation;

import i5.Action;

import task.TaskListener;

/** Answers an upgrade prompt. */
public final class ConfirmationRequest extends Request<Object, Object, Object> {
    public final Confirmation confirmation;
    public final Action action;

    public ConfirmationRequest(Confirmation confirmation, Action action, TaskListener listener) {
        super(listener);
        this.confirmation = confirmation;
        this.action = action;
    }

    @Override
    public void execute(Context context) {
        UpgradePlugin.find().handleConfirmation(confirmation, action);
        // Success is reported as soon as handleConfirmation returns; the device's reaction is not
        // awaited here.
        onSuccess(null);
    }
}
