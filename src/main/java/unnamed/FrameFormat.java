/*
 * Immutable holder; a receiver reads kind to decide how to treat fetcher.
 */
package unnamed;

import bluetooth.uuid.UuidReceiver;

/** Holds the object a receiver reports to, chosen by kind: 0 a UuidFetcher. */
public final class FrameFormat implements UuidReceiver.Owner {
    public final int kind;
    public final Object fetcher;

    public FrameFormat(int kind, Object fetcher) {
        this.kind = kind;
        this.fetcher = fetcher;
    }
}
