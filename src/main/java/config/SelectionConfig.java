package config;

/** Configuration of a file selection: the protocol version to upgrade with (null: default). */
public final class SelectionConfig {
    public final Integer value;

    public SelectionConfig(Integer value) {
        this.value = value;
    }
}
