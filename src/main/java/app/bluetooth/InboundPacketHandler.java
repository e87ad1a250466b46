/*
 * Receives raw inbound byte arrays for a GattLink and routes each one into the link's transfer
 * session. It locks the session, drops empty arrays, wraps the bytes in a Segment and dispatches
 * on the segment type to the data, ack, syn or reset handler, ignoring any other type. The lock is
 * the same object LinkAdapter locks when queueing or cancelling, so inbound handling never
 * interleaves with those steps.
 */
package app.bluetooth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import transfer.Segment;
import transfer.TransferSession;

public final class InboundPacketHandler extends Lambda implements Function1 {
    public final GattLink connection;

    public InboundPacketHandler(GattLink owner) {
        super(1);
        this.connection = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        // The session reference is read once, so the lock and every handler call use the same
        // object.
        TransferSession transferSession = this.connection.transfer;
        synchronized (transferSession) {
            // A zero-length array returns here before a Segment is built, so Segment never
            // receives empty input.
            if (((byte[])obj).length >= 1) {
                Segment segment = new Segment((byte[])obj);
                // dispatch on the segment type byte
                switch ((byte) segment.type) {
                    case 0:
                        transferSession.onDataSegment(segment);
                        break;
                    case 1:
                        transferSession.onAckSegment(segment);
                        break;
                    case 2:
                        transferSession.onSynSegment(segment);
                        break;
                    case 3:
                        transferSession.onResetSegment(segment);
                        break;
                    default:
                        return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
    }
}
