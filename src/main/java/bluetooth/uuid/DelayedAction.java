/*
 * Runs one of three deferred tasks, chosen by kind, which each constructor fixes: 0 ends a UUID
 * fetch on timeout, 1 dispatches a confirmation request for a file selection presenter, and 2
 * dispatches an options request for a chosen file location. The generic target, payload and extra
 * fields hold different types per kind, and run casts them back, so they only line up when set
 * through the matching constructor. Kinds 1 and 2 hand their request to the Dispatcher singleton
 * together with the application context.
 */
package bluetooth.uuid;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import request.ConfirmationRequest;
import request.OptionsRequest;
import f5.Confirmation;
import f5.Options;
import i5.Action;
import kotlin.jvm.internal.Intrinsics;
import dispatch.Dispatcher;
import config.SelectionConfig;
import selection.FileSelectionPresenter;
import selection.FileSelectionView;
import selection.SelectionState;
import selection.UserSelection;
import selection.ViewFunction;

public final class DelayedAction implements Runnable {
    public final Object target;
    /**
     * Selects the branch in run; the constructors set only 0, 1 or 2, and kind 2 is handled by the
     * default branch.
     */
    public final int kind;
    public final Object payload;
    public final Context context;
    public final Object extra;

    public DelayedAction(UuidFetcher target, BluetoothDevice payload, Context context, UuidReceiver extra) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.context = context;
        this.extra = extra;
    }

    public DelayedAction(FileSelectionPresenter target, Context context, Confirmation payload, Action extra) {
        this.kind = 1;
        this.target = target;
        this.context = context;
        this.payload = payload;
        this.extra = extra;
    }

    public DelayedAction(FileSelectionPresenter target, Uri payload, UserSelection userSelect, Context context) {
        this.kind = 2;
        this.target = target;
        this.payload = payload;
        this.extra = userSelect;
        this.context = context;
    }

    @Override
    public void run() {
        UuidReceiver receiver;
        switch (kind) {
            case 0:
                // Time-out of the UUID fetch: stop listening and report if still waiting
                UuidFetcher fetcher = (UuidFetcher) this.target;
                BluetoothDevice device = (BluetoothDevice) payload;
                receiver = (UuidReceiver) extra;
                device.getAddress();
                // The receiver is unregistered on every timeout run, even when UuidReceiver
                // already delivered the UUIDs; only the timeout report depends on waiting.
                context.unregisterReceiver(receiver);
                if (fetcher.waiting) {
                    // Clearing waiting before the callback makes UuidReceiver ignore a UUID
                    // broadcast that arrives after the timeout.
                    fetcher.waiting = false;
                    Log.w("UuidFetcher", "[fetchSdpRecord] time out.");
                    fetcher.callback.onTimeout();
                }
                break;
            case 1:
                FileSelectionPresenter selectionPresenter = (FileSelectionPresenter) target;
                Context context = this.context;
                Confirmation confirmation = (Confirmation) payload;
                Action action = (Action) extra;
                // Each check throws if a captured value is null, so nothing is dispatched with a
                // missing argument.
                Intrinsics.checkNotNullParameter(selectionPresenter, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(confirmation, "$confirmation");
                Intrinsics.checkNotNullParameter(action, "$option");
                // The ViewFunction wraps the presenter as a FileSelectionView with the value 3,
                // while the options request in kind 2 uses 1.
                ConfirmationRequest request = new ConfirmationRequest(confirmation, action, new ViewFunction((FileSelectionView) selectionPresenter, 3));
                Dispatcher dispatcher = Dispatcher.getInstance();
                dispatcher.dispatch(context.getApplicationContext(), request);
                break;
            default:
                FileSelectionPresenter presenter = (FileSelectionPresenter) target;
                Uri uri = (Uri) payload;
                UserSelection userSelection = (UserSelection) extra;
                Context selectionContext = this.context;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(uri, "$fileLocation");
                Intrinsics.checkNotNullParameter(userSelection, "$userSelection");
                Intrinsics.checkNotNullParameter(selectionContext, "$context");
                SelectionConfig config = (SelectionConfig) presenter.model.currentState().config;
                // Falls back to 1 when the current state has no SelectionConfig or its value is
                // null; a config value of 4 yields 4.
                Integer configValue = config != null ? config.value : null;
                Options options = new Options(uri, configValue != null ? configValue.intValue() : 1, false, false, 60);
                // The state is set before dispatch, so the presenter is already EXPECTED when the
                // request goes out.
                presenter.setState(SelectionState.EXPECTED, -1);
                OptionsRequest optionsRequest = new OptionsRequest(options, new ViewFunction((FileSelectionView) presenter, 1));
                Dispatcher.getInstance().dispatch(selectionContext.getApplicationContext(), optionsRequest);
                break;
        }
    }
}
