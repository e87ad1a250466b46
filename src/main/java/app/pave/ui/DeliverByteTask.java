/*
 * A Runnable that sends one byte for a given session through the activity's upgrade dialog helper,
 * reading the context from a shared ref at run time.
 */
package app.pave.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import jp.co.obmevan.cear_pave.MainActivity;

import app.upgrade.dialog.UpgradeDialogHelper;

public final class DeliverByteTask implements Runnable {

    public final MainActivity activity;

    public final ObjectRef context;

    public final int sessionId;

    public final byte data;

    public DeliverByteTask(MainActivity activity, ObjectRef ref, int sessionId, byte data) {
        this.activity = activity;
        this.context = ref;
        this.sessionId = sessionId;
        this.data = data;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        ObjectRef context = this.context;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        UpgradeDialogHelper upgradeDialogHelper = activity._pave;
        // Throws if the helper was never assigned, so run must execute after it is set.
        if (upgradeDialogHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_pave");
            throw null;
        }
        // The byte is wrapped in a one-element array; for example, data 0x01 sends {0x01}.
        upgradeDialogHelper.send((Context) context.element, this.sessionId, new byte[]{this.data});
    }
}
