/*
 * Carries the app's upgrade settings and turns them into the request options for a given file uri.
 */
package app.upgrade;

import android.net.Uri;

import f5.Options;

/** How the app asks for an upgrade; the first flag has no reader. */
public final class UpgradeOptions {
    public final boolean enabled;
    public final int protocolVersion;
    public final boolean downgrade;
    public final boolean autoCommit;
    public final boolean resume;
    public final boolean verify;

    public UpgradeOptions(boolean enabled, int protocolVersion, boolean downgrade, boolean autoCommit, boolean resume, boolean verify) {
        this.enabled = enabled;
        this.protocolVersion = protocolVersion;
        this.downgrade = downgrade;
        this.autoCommit = autoCommit;
        this.resume = resume;
        this.verify = verify;
    }

    /**
     * Passes the uri first, then the last five settings in their declared order, which the Options
     * constructor's parameters must follow.
     */
    public Options toOptions(Uri uri) {
        return new Options(uri, protocolVersion, downgrade, autoCommit, resume, verify);
    }
}
