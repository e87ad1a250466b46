package shared;

/**
 * The one shared instance that s0.Table hands out for every kind other than 1.
 */
public final class Singleton {
    public static Singleton instance;
}
