/*
 * One entry of TransferSession's queue. onDone runs after a matching ack removes the entry; a
 * reset drops the entry without calling onDone.
 */
package transfer;

import kotlin.jvm.functions.Function0;

/** A payload waiting to be sent in segments; onDone runs once the device acknowledged it. */
public final class QueuedPayload {
    public final byte[] bytes;
    public final Function0 onDone;

    public QueuedPayload(byte[] bytes, Function0 onDone) {
        this.bytes = bytes;
        this.onDone = onDone;
    }
}
