/*
 * A dialog button handler that sends the user's answer to an upgrade confirmation and then clears
 * the activity's dialog reference. The variant chooses the action: 0 sends CONFIRM, 1 sends
 * INTERACTIVE_COMMIT, and any other value sends SILENT_COMMIT. The context is held in a shared
 * ObjectRef and read only when the button is clicked, so it reflects whatever the ref holds at
 * that moment.
 */
package app.pave.ui;

import android.content.Context;
import android.content.DialogInterface;

import f5.Confirmation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import i5.Action;

import jp.co.obmevan.cear_pave.MainActivity;

public final class ConfirmClickHandler implements DialogInterface.OnClickListener {

    public final int variant;
    public final MainActivity activity;
    /**
     * Its element must be a Context when onClick runs, or the cast fails.
     */
    public final ObjectRef context;
    public final Confirmation confirmation;

    public ConfirmClickHandler(MainActivity activity, ObjectRef ref, Confirmation fail, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.context = ref;
        this.confirmation = fail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                MainActivity activity = this.activity;
                ObjectRef context = this.context;
                Confirmation confirmation = this.confirmation;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(confirmation, "$confirmation");
                activity.getUpgradeRepository().sendConfirmation((Context) context.element, confirmation, Action.CONFIRM);
                // Cleared after sending, so the activity no longer holds the dismissed dialog.
                activity.alertDialog = null;
                return;
            case 1:
                MainActivity activity2 = this.activity;
                ObjectRef context2 = this.context;
                Confirmation confirmation2 = this.confirmation;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                Intrinsics.checkNotNullParameter(confirmation2, "$confirmation");
                activity2.getUpgradeRepository().sendConfirmation((Context) context2.element, confirmation2, Action.INTERACTIVE_COMMIT);
                activity2.alertDialog = null;
                return;
            // Reached by every variant other than 0 and 1.
            default:
                MainActivity activity3 = this.activity;
                ObjectRef context3 = this.context;
                Confirmation confirmation3 = this.confirmation;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNullParameter(context3, "$context");
                Intrinsics.checkNotNullParameter(confirmation3, "$confirmation");
                activity3.getUpgradeRepository().sendConfirmation((Context) context3.element, confirmation3, Action.SILENT_COMMIT);
                activity3.alertDialog = null;
                return;
        }
    }
}
