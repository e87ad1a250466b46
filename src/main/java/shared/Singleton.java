package shared;

/**
 * The one shared instance that s0.c_2 hands out for every kind other than 1.
 */
public final class Singleton {
    public static Singleton instance;
}
