/*
 * Immutable holder of one upgrade Session, fixed at construction.
 */
package g;

import e5.Session;

/** Holds the upgrade session. */
public final class SessionHolder {
    public final Session session;

    public SessionHolder(Session session) {
        this.session = session;
    }
}
