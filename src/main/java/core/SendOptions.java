/*
 * Immutable send settings for one packet, all fixed at construction: whether a reply is awaited,
 * whether it may be held, reliability, ordered segments, a SentListener and a timeout.
 */
package core;

import request.SentListener;

/** How one packet is sent. */
public final class SendOptions {
    public final boolean expectsResponse;
    public final boolean holdable;
    public final boolean reliable;
    /** Sent in segments, in order (upgrade data). */
    public final boolean ordered;
    public final SentListener listener;
    public final long timeout;

    public SendOptions(boolean expectsResponse, boolean holdable, boolean reliable, boolean ordered, SentListener listener, long timeout) {
        this.expectsResponse = expectsResponse;
        this.holdable = holdable;
        this.reliable = reliable;
        this.ordered = ordered;
        this.listener = listener;
        this.timeout = timeout;
    }
}
