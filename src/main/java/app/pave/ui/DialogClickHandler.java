/*
 * A dialog button handler that aborts the current upgrade using the context held in a shared ref,
 * then clears the activity's dialog reference. Every variant, 0 through 2 and the default,
 * performs the same abort and clear, so the variant value does not change the outcome. The ref's
 * element is read at click time and must be a Context.
 */
package app.pave.ui;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import jp.co.obmevan.cear_pave.MainActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int variant;
    public final MainActivity activity;
    /**
     * Shared with the code that built the dialog; its element is cast to Context only inside
     * onClick.
     */
    public final ObjectRef context;

    public DialogClickHandler(MainActivity activity, ObjectRef ref, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.context = ref;
    }

    /**
     * The dialog and which arguments are not read, so any button wired to this handler triggers
     * the abort.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0:
                MainActivity activity = this.activity;
                ObjectRef context = this.context;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                activity.getUpgradeRepository().abort((Context) context.element);
                activity.alertDialog = null;
                return;
            case 1:
                MainActivity activity2 = this.activity;
                ObjectRef context2 = this.context;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                activity2.getUpgradeRepository().abort((Context) context2.element);
                activity2.alertDialog = null;
                return;
            case 2:
                MainActivity activity3 = this.activity;
                ObjectRef context3 = this.context;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNullParameter(context3, "$context");
                activity3.getUpgradeRepository().abort((Context) context3.element);
                activity3.alertDialog = null;
                return;
            default:
                MainActivity activity4 = this.activity;
                ObjectRef context4 = this.context;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                Intrinsics.checkNotNullParameter(context4, "$context");
                activity4.getUpgradeRepository().abort((Context) context4.element);
                activity4.alertDialog = null;
                return;
        }
    }
}
