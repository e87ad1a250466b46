package plugin;

/** State of the plugin. */
public enum PluginState {
    /** ready to receive and transmit packets. */
    STARTED,

    /** the plugin it's not running. */
    STOPPED,

    /** ready to receive packets, while holdable packets are queued. */
    ON_HOLD,
}
