/*
 * Base for a vendor session over a transport. Its state starts STOPPED, and stop calls onStopped
 * only on a change from STARTED to STOPPED, so a session that is ON_HOLD or already STOPPED is
 * left as it is.
 */
package plugin;

import core.DefaultTransport;
import core.Transport;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Abstract parent class for plugin sessions.
 */
public abstract class PluginSession {

    public final int vendorId;
    public final Transport transport;
    public final AtomicReference<PluginState> state = new AtomicReference<>(PluginState.STOPPED);

    public PluginSession(int vendorId, DefaultTransport transport) {
        this.vendorId = vendorId;
        this.transport = transport;
    }

    public abstract void onStatus(int status);

    public abstract void onPacket(byte[] bytes);

    public abstract void onStopped();

    public final void stop() {
        if(state.compareAndSet(PluginState.STARTED, PluginState.STOPPED)) onStopped();
    }
}
