/*
 * Wraps a packet callback as a zero-argument Kotlin function so a queued payload can run it later;
 * invoking it calls onComplete only when a callback exists, then returns Unit.
 */
package app.bluetooth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import packets.PacketSender.PacketCallback;

public final class CompletionNotifier extends Lambda implements Function0 {
    public final PacketCallback callback;

    public CompletionNotifier(PacketCallback packetCallback) {
        super(0);
        this.callback = packetCallback;
    }

    @Override
    public final Object invoke() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
        return Unit.INSTANCE;
    }
}
