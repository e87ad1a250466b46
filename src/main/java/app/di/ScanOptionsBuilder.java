/*
 * Collects three connection settings (autoConnect, suppressOperationChecks and operationTimeout)
 * through chainable setters. It then builds a ScanOptions from them, together with the
 * AppComponent and ParserOptions given at construction. Setters may be called in any order and
 * more than once; the last value wins.
 */
package app.di;

import bleshadow.dagger.internal.Preconditions;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.internal.connection.ConnectionComponent;

public final class ScanOptionsBuilder implements ConnectionComponent.Builder {
    
    public final AppComponent appComponent;
    public final ParserOptions parserOptions;
    /**
     * Boxed so that null marks a setter that has not been called yet.
     */
    public Boolean enabled;
    public Boolean secondary;
    public Timeout config;

    public ScanOptionsBuilder(AppComponent appComponent, ParserOptions parserOptions) {
        this.appComponent = appComponent;
        this.parserOptions = parserOptions;
    }

    @Override
    public final ScanOptionsBuilder autoConnect(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
        return this;
    }

    @Override
    public final ScanOptionsBuilder suppressOperationChecks(boolean secondary) {
        this.secondary = Boolean.valueOf(secondary);
        return this;
    }

    @Override
    public final ScanOptionsBuilder operationTimeout(Timeout config) {
        this.config = config;
        return this;
    }

    @Override
    public final ScanOptions build() {
        // Each check throws when its value is still null, so build fails unless all three setters
        // have run; skipping operationTimeout, for instance, fails at the third check.
        Preconditions.checkBuilderRequirement(this.enabled, Boolean.class);
        Preconditions.checkBuilderRequirement(this.secondary, Boolean.class);
        Preconditions.checkBuilderRequirement(this.config, Timeout.class);
        return new ScanOptions(this.appComponent, this.parserOptions, this.enabled, this.secondary, this.config);
    }
}
