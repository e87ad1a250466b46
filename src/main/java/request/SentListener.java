/*
 * Holds the request manager and the request together, so the sent callback can reach both; both
 * are fixed at construction.
 */
package request;

/** Set on an upgrade data send: once the link has sent it, the request's progress is reported and the queue goes on. */
public final class SentListener {
    public final RequestManager owner;
    public final Request request;

    public SentListener(RequestManager owner, Request request) {
        this.owner = owner;
        this.request = request;
    }
}
