/*
 * Adapts the response characteristic's Kotlin callback to the owning link's frame sink.
 */
package app.bluetooth;

import dispatch.Dispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import tasks.TaskManager;
import transport.FrameSink;

/**
 * Passes bytes received on the response characteristic to the owner's reader, together with
 * the dispatcher's task manager. A null argument throws before the sink is touched.
 */
public final class ResponseDataHandler extends Lambda implements Function1 {
    public final GattLink connection;

    public ResponseDataHandler(GattLink owner) {
        super(1);
        this.connection = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        // Reads reader on every call, so it uses whichever sink the owner holds when the data
        // arrives.
        FrameSink sink = this.connection.reader;
        TaskManager taskManager = Dispatcher.getTaskManager();
        // Throws if the dispatcher has no task manager, before onData runs.
        Intrinsics.checkNotNullExpressionValue(taskManager, "getTaskManager()");
        // An argument that is not a byte[] fails this cast with ClassCastException.
        sink.onData(taskManager, (byte[])obj);
        // Always returns Unit, since Function1 requires a return value.
        return Unit.INSTANCE;
    }
}
