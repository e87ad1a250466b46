/*
 * A queued request that hands the upgrade options and the caller's context to the upgrade plugin,
 * then reports success.
 */
package request;

import android.content.Context;

import app.upgrade.UpgradePlugin;

import f5.Options;

import task.TaskListener;

/** Starts an upgrade: the upgrade plugin reads the file and begins the transfer. */
public final class OptionsRequest extends Request<Object, Object, Object> {
    public final Options options;

    public OptionsRequest(Options options, TaskListener listener) {
        super(listener);
        this.options = options;
    }

    @Override
    public void execute(Context context) {
        UpgradePlugin.find().prepareFile(context, options);
        // Success is reported once prepareFile returns, whatever happens to the transfer later.
        onSuccess(null);
    }
}
