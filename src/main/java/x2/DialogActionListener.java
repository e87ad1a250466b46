/*
 * A kind 1 press clears the activity's alertDialog reference, whichever button was pressed; every
 * other kind does nothing when clicked.
 */
package x2;

import android.content.DialogInterface;

import jp.co.obmevan.cear_pave.MainActivity;

/** A dialog button's action, chosen by kind: 1 forgets the activity's dialog. */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            ((MainActivity) target).alertDialog = null;
        }
    }
}
