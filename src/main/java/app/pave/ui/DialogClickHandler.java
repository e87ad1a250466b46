package app.pave.ui;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import jp.co.obmevan.cear_pave.MainActivity;

/**
 * The variant selects a branch, but all four branches abort the upgrade and then clear the
 * activity's dialog reference.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int variant;
    public final MainActivity activity;
    public final ObjectRef context;

    public DialogClickHandler(MainActivity activity, ObjectRef ref, int i) {
        this.variant = i;
        this.activity = activity;
        this.context = ref;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Variants outside 0 to 2 fall to default, which does the same as the others.
        switch (this.variant) {
            case 0:
                MainActivity this_ = this.activity;
                ObjectRef context = this.context;
                // These checks throw before the upgrade is aborted if the activity or the holder
                // is null.
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                // The holder is read at click time, so the Context it holds at that moment is
                // used.
                this_.getUpgradeRepository().abort((Context) context.element);
                // Cleared only after abort returns. If abort throws, the reference stays set.
                this_.alertDialog = null;
                return;
            case 1:
                MainActivity this_2 = this.activity;
                ObjectRef context2 = this.context;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                this_2.getUpgradeRepository().abort((Context) context2.element);
                this_2.alertDialog = null;
                return;
            case 2:
                MainActivity this_3 = this.activity;
                ObjectRef context3 = this.context;
                Intrinsics.checkNotNullParameter(this_3, "this$0");
                Intrinsics.checkNotNullParameter(context3, "$context");
                this_3.getUpgradeRepository().abort((Context) context3.element);
                this_3.alertDialog = null;
                return;
            default:
                MainActivity this_4 = this.activity;
                ObjectRef context4 = this.context;
                Intrinsics.checkNotNullParameter(this_4, "this$0");
                Intrinsics.checkNotNullParameter(context4, "$context");
                this_4.getUpgradeRepository().abort((Context) context4.element);
                this_4.alertDialog = null;
                return;
        }
    }
}
