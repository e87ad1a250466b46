/*
 * Dagger-style builder: macAddress() must be called with a non-null address before build(), which
 * then creates a ParserOptions graph.
 */
package app.di;

import bleshadow.dagger.internal.Preconditions;
import com.polidea.rxandroidble2.internal.DeviceComponent;

/** Builds the graph of one device, named by its MAC address, on top of the client's graph. */
public final class ContainerScope implements DeviceComponent.Builder {
    public final AppComponent appComponent;
    public String macAddress;

    public ContainerScope(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ContainerScope macAddress(String macAddress) {
        // Throws NullPointerException on null and returns this for chaining.
        this.macAddress = Preconditions.checkNotNull(macAddress);
        return this;
    }

    @Override
    public ParserOptions build() {
        // Throws IllegalStateException if macAddress() was never called.
        Preconditions.checkBuilderRequirement(this.macAddress, String.class);
        return new ParserOptions(this.appComponent, this.macAddress);
    }
}
