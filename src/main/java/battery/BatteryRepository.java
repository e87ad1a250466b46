/*
 * Interface for battery state: init and reset bracket its use, requestBatteryLevels asks about the
 * given peers, and two LiveStates expose the peers and their levels.
 */
package battery;

import android.content.Context;

import app.state.LiveState;

import java.util.Map;
import java.util.Set;

import p4.Peer;

/** The device's batteries and their levels. */
public interface BatteryRepository {
    void init();

    void reset();

    LiveState<Set<Peer>> getStateData();

    LiveState<Map<Peer, Integer>> getLevelData();

    void requestBatteryLevels(Context context, Set<Peer> peers);
}
