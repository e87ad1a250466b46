/*
 * Converts between type numbers and their keys by array index.
 */
package unnamed;

/** Bluetooth device types (0 unknown, 1 classic, 2 LE, 3 dual) and their keys. */
public final class DeviceTypes {
    public static final String[] KEYS = {"UNKNOWN", "CLASSIC", "LE", "DUAL"};

    public static String typeKey(int type) {
        // Out-of-range numbers fall back to UNKNOWN, for example 7 or -1.
        return type >= 0 && type < KEYS.length ? KEYS[type] : KEYS[0];
    }

    public static int typeFromKey(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return i;
            }
        }
        // An unknown key gives 0, and so does null, since equals with null returns false.
        return 0;
    }

    public static String typeName(int type) {
        return typeKey(type);
    }
}
