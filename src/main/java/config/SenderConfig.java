package config;

public final class SenderConfig {
    /** How many packets a sender holds; a fixed setting. */
    public static int queueCapacity = 4;
}
