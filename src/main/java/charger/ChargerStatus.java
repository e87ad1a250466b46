/*
 * Maps a device's charger byte to one of two singleton states, so callers can compare them by
 * identity.
 */
package charger;

/** Whether the device is on its charger. */
public abstract class ChargerStatus {

    public static ChargerStatus of(byte value) {
        // Only the value 1 means charging; 0 and every other byte give NotCharging.
        return value == 1 ? Charging.INSTANCE : NotCharging.INSTANCE;
    }

    public static final class Charging extends ChargerStatus {
        public static final Charging INSTANCE = new Charging();
    }

    public static final class NotCharging extends ChargerStatus {
        public static final NotCharging INSTANCE = new NotCharging();
    }
}
