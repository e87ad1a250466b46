/*
 * Mutable snapshot of the connected device's identity, GAIA version, charger state and battery
 * levels.
 */
package gaia;

import java.util.LinkedHashMap;
import java.util.Map;

/** What MainActivity shows of the connected device. */
public final class GaiaInfo {
    public String manufacturer;
    public String model;
    public String serialNumber;
    public Object gaiaVersion;
    public Object chargerStatus;
    public final Map batteryLevels;

    /** defaults: the Kotlin default-argument mask; bit 0 gives an empty batteryLevels map. */
    public GaiaInfo(int defaults) {
        // Example: defaults 1 gives an empty insertion-ordered map; defaults 0 leaves
        // batteryLevels null. All other fields start null.
        this.batteryLevels = (defaults & 1) != 0 ? new LinkedHashMap<>() : null;
    }
}
