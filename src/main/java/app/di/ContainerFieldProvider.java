/*
 * Provider whose get builds a new ContainerScope on each call from the stored component, read
 * through its self field.
 */
package app.di;

import bleshadow.javax.inject.Provider;

public final class ContainerFieldProvider implements Provider {
    
    public final AppComponent container;

    public ContainerFieldProvider(AppComponent container) {
        this.container = container;
    }

    @Override
    public final Object get() {
        return new ContainerScope(this.container.self);
    }
}
