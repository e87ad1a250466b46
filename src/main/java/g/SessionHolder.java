package g;

/** Holds the upgrade session (an e5.Session). */
public final class SessionHolder {
    public final Object session;

    public SessionHolder(Object session) {
        this.session = session;
    }
}
