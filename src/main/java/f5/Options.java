/*
 * Immutable upgrade request: the file Uri, the protocol version and four handling flags.
 */
package f5;

import android.net.Uri;

/** What an upgrade starts from: the file and how it is to be handled. */
public final class Options {
    public final Uri uri;
    public final int protocolVersion;
    public final boolean downgrade;
    public final boolean autoCommit;
    public final boolean resume;
    public final boolean verify;

    public Options(Uri uri, int protocolVersion, boolean downgrade, boolean autoCommit, boolean resume, boolean verify) {
        this.uri = uri;
        this.protocolVersion = protocolVersion;
        this.downgrade = downgrade;
        this.autoCommit = autoCommit;
        this.resume = resume;
        this.verify = verify;
    }

    /** Kotlin's default-argument form: {@code defaults} is the mask of defaulted arguments; resume and verify keep their defaults. */
    public Options(Uri uri, int protocolVersion, boolean downgrade, boolean autoCommit, int defaults) {
        // resume and verify are passed as true and the mask is not read, so Options(u, 3, false,
        // true, 0) equals Options(u, 3, false, true, true, true).
        this(uri, protocolVersion, downgrade, autoCommit, true, true);
    }
}
