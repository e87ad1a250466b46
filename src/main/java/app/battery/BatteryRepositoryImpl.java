/*
 * Keeps two observable holders, the current peer set and the latest per-peer battery levels, and
 * fills them from publications. init() must run first, because it registers the Subscriber whose
 * callbacks write both holders. requestBatteryLevels() only asks the battery plugin to fetch, so
 * new levels reach levelData later through onLevels. reset() empties both holders.
 */
package app.battery;

import android.content.Context;

import app.state.LiveState;

import battery.BatteryLevelObserver;
import battery.BatteryRepository;

import dispatch.Dispatcher;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import k4.PluginType;

import p4.Peer;

import plugin.v3.BatteryPlugin;

import update.PeerObserver;

public final class BatteryRepositoryImpl implements BatteryRepository {
    public final LiveState<Set<Peer>> stateData = new LiveState<>();
    public final LiveState<Map<Peer, Integer>> levelData = new LiveState<>();

    public final class Subscriber implements PeerObserver, BatteryLevelObserver {
        @Override
        public void updatePeers(Set<Peer> peers) {
            stateData.setValue(peers);
        }

        @Override
        public void clearPeers() {
            // Publishes an empty set rather than null for a cleared peer list.
            stateData.setValue(Collections.emptySet());
        }

        @Override
        public void onLevels(Map<Peer, Integer> levels) {
            // Copies into a LinkedHashMap, which keeps the incoming iteration order and detaches
            // the published map from later changes to the caller's map.
            levelData.setValue(new LinkedHashMap<>(levels));
        }
    }

    @Override
    public void init() {
        // Each call registers another Subscriber.
        Dispatcher.getPublicationManager().subscribe(new Subscriber());
    }

    @Override
    public void reset() {
        // Assigns the fields directly instead of calling setValue as the Subscriber does.
        stateData.value = Collections.emptySet();
        levelData.value = Collections.emptyMap();
    }

    @Override
    public LiveState<Set<Peer>> getStateData() {
        return stateData;
    }

    @Override
    public LiveState<Map<Peer, Integer>> getLevelData() {
        return levelData;
    }

    @Override
    public void requestBatteryLevels(Context context, Set<Peer> peers) {
        BatteryPlugin plugin = (BatteryPlugin) Dispatcher.getInstance().gaiaManager.qtilManager.handleRequest(PluginType.BATTERY);
        // If no battery plugin is returned, the request is dropped and levelData keeps its old
        // value.
        if (plugin != null) {
            plugin.fetchLevels(peers);
        }
    }
}
