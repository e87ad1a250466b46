/*
 * Callback receiving each Peer's battery level together in one map.
 */
package battery;

import java.util.Map;

import p4.Peer;

/** Hears battery levels, as fetched or as the device sends them. */
public interface BatteryLevelObserver {
    void onLevels(Map<Peer, Integer> levels);
}
