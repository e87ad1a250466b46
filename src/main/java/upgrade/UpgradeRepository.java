/*
 * Contract between the app screens and the upgrade engine. Commands go in through startUpgrade,
 * sendConfirmation and abort. Results come back through three LiveState streams: the upgrade state
 * as a status or error resource, the file size, and progress events.
 */
package upgrade;

import android.content.Context;
import android.net.Uri;

import app.resource.Resource;
import app.state.LiveState;
import app.upgrade.UpgradeOptions;

import c0.UpgradeEvent;

import f5.Confirmation;
import f5.Error;
import f5.Status;

import i5.Action;

/** The app's side of the upgrade: starts it, answers its prompts, aborts it and holds what it reports. */
public interface UpgradeRepository {
    void init();

    void reset();

    void startUpgrade(Context context, Uri uri, UpgradeOptions options);

    void sendConfirmation(Context context, Confirmation confirmation, Action action);

    void abort(Context context);

    LiveState<Resource<Status, Error>> getUpgradeData();

    /** The upgrade file's size. */
    LiveState<Integer> getStatusData();

    LiveState<UpgradeEvent> getProgressData();
}
