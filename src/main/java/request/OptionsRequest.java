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
        UpgradePlugin plugin = UpgradePlugin.find();
        try {
            plugin.prepareFile(context, options);
        } catch (RuntimeException e) {
            // a file that cannot be read has no bytes: it ends like an empty one
            plugin.manager.error(5, e);
            onError(e);
            return;
        }
        onSuccess(null);
    }
}
