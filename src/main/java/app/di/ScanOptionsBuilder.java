package app.di;

public final class ScanOptionsBuilder implements d3.c_2.a_2 {
    
    public final AppComponent appComponent;
    public final ParserOptions parserOptions;
    public Boolean enabled;
    public Boolean secondary;
    public GattConnection config;

    public ScanOptionsBuilder(AppComponent appComponent, ParserOptions parserOptions) {
        this.appComponent = appComponent;
        this.parserOptions = parserOptions;
    }

    /**
     * Returns this for chaining; enabled and secondary remain null until their setters run.
     */
    @Override
    public final ScanOptionsBuilder a(boolean enabled) {
        this.enabled = Boolean.valueOf(enabled);
        return this;
    }

    public final ScanOptionsBuilder setSecondary(boolean secondary) {
        this.secondary = Boolean.valueOf(secondary);
        return this;
    }

    public final ScanOptions build() {
        // config has no setter in this builder; it stays null unless the public field is assigned
        // before build.
        b.x_2.k(this.enabled, Boolean.class);
        b.x_2.k(this.secondary, Boolean.class);
        b.x_2.k(this.config, GattConnection.class);
        return new ScanOptions(this.appComponent, this.parserOptions, this.enabled, this.secondary, this.config);
    }
}
