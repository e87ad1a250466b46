/*
 * Commit outcomes, each carrying a short code of 1 or 2; all caches values() once at class load,
 * so lookups avoid copying a fresh array.
 */
package app.upgrade.model;

public enum UpgradeCommitResult {
    UPGRADE_COMMIT_SUCCESS_SECURITY_UPDATE_FAILED((short) 1),
    UPGRADE_COMMIT_AND_SECURITY_UPDATE_SUCCESS((short) 2);

    public static final UpgradeCommitResult[] all;
    public final short code;

    static {
        UpgradeCommitResult[] values = values();
        all = values;
    }

    UpgradeCommitResult(short s) {
        this.code = s;
    }
}
