/*
 * Forwards each published reply, unchanged, to the helper it was built with.
 */
package app.upgrade.dialog;

/** Hands the PavePlugin's replies to the helper. */
public final class UpgradeDialogListener {
    public final UpgradeDialogHelper helper;

    public UpgradeDialogListener(UpgradeDialogHelper helper) {
        this.helper = helper;
    }

    public void onData(int id, byte[] payload) {
        helper.onReply(id, payload);
    }
}
