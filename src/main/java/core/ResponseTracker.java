/*
 * Matches replies to sent requests: each request waits in handlers under its packet key as a
 * Timeout. A reply calls take, which removes the oldest Timeout and cancels its task. If the task
 * runs first, it removes itself and reports TIME_OUT instead. Both paths remove under
 * handlers.lock, so only one of them acts for a given request.
 */
package core;

import collections.listmap.MultiValueMap;

import gaia.Packet;

import java.util.LinkedList;

import plugin.PluginHost;

import status.Reason;

import unnamed.FrameFormat;

/** The requests waiting for a reply, per packet key, each with its timeout. */
public final class ResponseTracker {
    public final MultiValueMap<Integer, Timeout> handlers = new MultiValueMap<>();
    public final FrameFormat sink;

    public ResponseTracker(FrameFormat sink) {
        this.sink = sink;
    }

    /** The oldest request waiting under the key, its timeout cancelled; null if none. */
    public Packet take(Integer key) {
        Timeout timeout;
        synchronized (handlers.lock) {
            LinkedList<Timeout> list = handlers.map.get(key);
            if (list == null || list.isEmpty()) {
                return null;
            }
            // First in, first out per key: the earliest request gets the first reply.
            timeout = list.removeFirst();
            if (list.isEmpty()) {
                // Empty lists are dropped, so the map holds only keys with waiting requests.
                handlers.map.remove(key);
            }
        }
        // Cancelled outside the lock, after the entry is already gone.
        new Action(0).accept(timeout);
        return timeout.packet;
    }

    /** Runs when no reply came in time: drops itself and tells the plugin (kind 7). */
    public final class Timeout implements Runnable {
        public final Packet packet;
        public final long delay;
        public Long scheduled;

        public Timeout(Packet packet, long delay) {
            this.packet = packet;
            this.delay = delay;
        }

        @Override
        public void run() {
            synchronized (handlers.lock) {
                LinkedList<Timeout> list = handlers.map.get(packet.getKey());
                // A missing entry means take already claimed it, so the timeout must not report as
                // well.
                if (list == null || !list.remove(this)) {
                    return;
                }
                if (list.isEmpty()) {
                    handlers.map.remove(packet.getKey());
                }
            }
            // Only a kind 7 sink has a PluginHost fetcher to notify.
            if (sink.kind == 7) {
                ((PluginHost) sink.fetcher).onSendStatus(packet, Reason.TIME_OUT);
            }
        }
    }
}
