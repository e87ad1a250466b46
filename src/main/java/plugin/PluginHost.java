/*
 * Sends packets for one vendor over a transport and routes replies back to a subclass. A packet is
 * either deferred in queues.pending or transmitted: its vendor and command are prefixed to the
 * payload, the result is framed and handed to the connection, and the returned id is held in
 * queues.sentIds until PacketCallback reports the outcome. When a response is expected, a timeout
 * is registered under the packet key in the dispatcher's handler map, and onReceive takes that
 * entry back by key. While the state is STOPPED, sends and receives are dropped, and stop empties
 * the queues and handlers before releaseResources.
 */
package plugin;

import android.util.Log;

import collections.listmap.ListForEachConsumer;
import collections.listmap.MultiValueMap;

import bytes.BytesUtils;

import k4.Command;

import packets.PacketSender;

import core.Action;
import core.DefaultTransport;
import core.SendOptions;
import core.PendingPacket;
import core.ResponseTracker;
import core.Transport;

import dispatch.Dispatcher;

import gaia.PacketFormat;

import gaia.Packet;

import queue.PacketQueues;

import request.Request;
import request.RequestManager;
import request.SentListener;

import status.Reason;

import unnamed.FrameFormat;

import h5.UpgradeManager;
import i5.Phase;
import upgrade.model.UpgradeUpdate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

/** Base class used to define extra capabilities. */
public abstract class PluginHost {
    /**
     * Compared with each received packet's vendor; packets from any other vendor are logged and
     * not passed to onReceived.
     */
    public final int vendorId;
    public final Transport transport;
    /**
     * sentIds holds connection ids of packets handed over and not yet reported sent or failed, and
     * pending holds packets deferred by enqueueOrSend.
     */
    public final PacketQueues queues = new PacketQueues(9);
    /**
     * Starts STOPPED. start and stop swap it atomically, so onStart and the stop cleanup each run
     * once per change, even when called repeatedly.
     */
    public final AtomicReference<PluginState> state = new AtomicReference<>(PluginState.STOPPED);

    public final class PacketCallback implements PacketSender.PacketCallback {
        public final Packet packet;
        public final SendOptions options;

        public PacketCallback(Packet packet, SendOptions options) {
            this.packet = packet;
            this.options = options;
        }

        public long queueId = -1L;

        @Override
        public void onSent() {
            PacketQueues queues = PluginHost.this.queues;
            long id = queueId;
            queues.sentIds.remove(Long.valueOf(id)); // we can consider the packet as "sent"

            // The timeout is set up in this callback rather than in transmit, so it counts from
            // the onSent report.
            if (options.expectsResponse) {
                ResponseTracker tracker = PluginHost.this.dispatcher;
                Packet packet = this.packet;
                long timeout = options.timeout;
                ResponseTracker.Timeout cb = tracker.new Timeout(packet, timeout);

                MultiValueMap multiValueMap = tracker.handlers;
                Integer key = packet.getKey();
                // stop takes the same lock before clearing the map. A list per key is created on
                // first use, so several waits on one key are kept in order.
                synchronized (multiValueMap.lock) {
                    LinkedList<Object> linkedList = (LinkedList<Object>)
                            multiValueMap.map.getOrDefault(key, null);
                    if (linkedList == null) {
                        linkedList = new LinkedList<>();
                        multiValueMap.map.put(key, linkedList);
                    }
                    linkedList.add(cb);
                }
                cb.scheduled = Dispatcher.getInstance().schedule(cb, timeout);
            }
        }

        @Override
        public void onFailed() {
            PluginHost.this.queues.sentIds.remove(Long.valueOf(queueId));
            // Handled like a failed transmit, including dropping the tracked key when a response
            // was expected.
            PluginHost.this.handleSendFailure(packet, options.expectsResponse);
        }

        @Override
        public void onComplete() {
            // The listener's request data must be an UpgradeDataPair, or the cast throws. The
            // update value is reported together with the current phase, and a finished update
            // moves the manager to PRE_VALIDATE and sends Command(22). A request that does not
            // wait for a response calls processNext at once.
            SentListener listener = options.listener;
            if (listener != null) {
                RequestManager manager = listener.owner;
                Request request = listener.request;
                u4.UpgradeDataPair data = (u4.UpgradeDataPair) request.data;
                UpgradeManager upgradeManager = data.manager;
                UpgradeUpdate update = data.update;
                upgradeManager.listener.onProgress(
                        upgradeManager.phaseHolder.current.get(), update.value);
                if (update.finished) {
                    upgradeManager.setPhase(Phase.PRE_VALIDATE);
                    upgradeManager.sendCommand(new Command(22), null);
                }
                if (!request.waitsForResponse) {
                    manager.processNext();
                }
            }
        }
    }

    public final ResponseTracker dispatcher = new ResponseTracker(new FrameFormat(7, this));

    public PluginHost(int vendorId, Transport transport) {
        this.vendorId = vendorId;
        this.transport = transport;
    }

    public abstract long getTimeout();

    public abstract void onSendStatus(Packet packet, Reason response);

    /** Implement this method to handle a received packet and the request it answers. */
    public abstract void onReceived(Packet packet, Packet request);

    public abstract void onStart();

    public abstract void releaseResources();

    /**
     * Copies sentIds before asking the connection to remove those ids, then clears both queues;
     * with no connection, only the local queues are cleared.
     */
    public void flushQueues() {
        ArrayList list = new ArrayList<>(queues.sentIds);
        PacketSender connection = ((DefaultTransport) transport).connection;
        if (connection != null) {
            connection.removeAll(list);
        }
        queues.sentIds.clear();
        queues.pending.clear();
    }

    /** Sends a packet with the default options. */
    public final void send(Packet packet) {
        enqueueOrSend(packet, new SendOptions(true, true, false, false, null, getTimeout()));
    }

    /**
     * While ON_HOLD, only holdable packets wait; while STARTED, only non-holdable packets wait,
     * and only if others are already pending, so they do not overtake them. For example, a
     * non-holdable packet during ON_HOLD is transmitted at once, and so is a holdable packet
     * during STARTED, even with a non-empty pending queue.
     */
    public final void enqueueOrSend(Packet packet, SendOptions options) {
        PluginState pluginState = state.get();
        if (pluginState == PluginState.STOPPED) {
            Log.w("Plugin", "[send] ignored: plugin is not running.");
            return;
        }

        // holdable packets wait while on hold; other packets wait behind already queued ones
        if (options.holdable ? pluginState == PluginState.ON_HOLD
                : pluginState == PluginState.STARTED && !queues.pending.isEmpty()) {
            PacketQueues queues = this.queues;
            PendingPacket pendingPacket = new PendingPacket(packet, options);
            queues.pending.offer(pendingPacket);
            return;
        }

        transmit(packet, options);
    }

    /**
     * Lays out vendor in bytes 0-1, command in bytes 2-3 and the payload from byte 4, so a 3-byte
     * payload gives a 7-byte buffer. The formatter then frames it for the transport version.
     */
    public final void transmit(Packet packet, SendOptions options) {
        boolean trackReceive = options.expectsResponse;

        PacketCallback callback = new PacketCallback(packet, options);

        Transport transport = this.transport;
        byte[] bytes = packet.getPayload();
        byte[] buf = new byte[bytes.length + 4];

        BytesUtils.putUint16(packet.vendor, 0, buf);
        BytesUtils.putUint16(packet.getCommand(), 2, buf);
        System.arraycopy(packet.getPayload(), 0, buf, 4, bytes.length);

        DefaultTransport defaultTransport = (DefaultTransport) transport;
        PacketSender connection = defaultTransport.connection;
        long queueId;
        // A missing or disconnected connection is handled exactly like sendData returning -1.
        if (connection == null || !connection.isConnected()) {
            queueId = -1L;
        } else {
            PacketFormat formatter = defaultTransport.formatter;
            queueId = connection.sendData(formatter.frame(defaultTransport.version, buf),
                    options.reliable, options.ordered, callback);
        }

        // send it (or not)
        if (queueId == -1) {
            handleSendFailure(packet, trackReceive);
        } else {
            // Recorded so that flushQueues can withdraw the packet from the connection and the
            // callback can remove the id again.
            callback.queueId = queueId;
            queues.sentIds.offer(queueId);
        }
    }

    /**
     * When a reply was expected, the key's tracker entry is taken out here. Failure is reported to
     * the subclass only while connected; with no connection, the packet is dropped without a
     * report.
     */
    public final void handleSendFailure(Packet packet, boolean trackReceive) {
        if(trackReceive) dispatcher.take(packet.getKey());

        PacketSender connection = ((DefaultTransport) this.transport).connection;
        if (connection != null && connection.isConnected()) {
            onSendStatus(packet, Reason.SENDING_FAILED);
        }
    }

    /**
     * The tracked request is taken by key before the vendor check, so a packet from another vendor
     * still consumes that entry.
     */
    public final void onReceive(Packet gaia) {
        String message;
        if (state.get() == PluginState.STOPPED) {
            message = "[onReceiveGaiaPacket] ignored: plugin is not running.";
        } else {
            ResponseTracker tracker = dispatcher;
            Packet match = tracker.take(gaia.getKey());
            if (vendorId == gaia.vendor) {
                onReceived(gaia, match);
                return;
            }
            message = String.format("[onReceiveGaiaPacket] Unexpected vendor(%1$s) for" +
                    " plugin with vendor=%2$s", Integer.toHexString(gaia.vendor), Integer.toHexString(vendorId));
        }

        Log.w("Plugin", message);

    }

    /** starts this plugin to receive packets. */
    public final void start() {
        // Runs onStart on any change into STARTED, including from ON_HOLD; calling start while
        // already started does nothing.
        if (state.getAndSet(PluginState.STARTED) != PluginState.STARTED) onStart();
    }

    /** stop all execution and releases the allocated resources. */
    public final void stop() {
        // Only the first stop after running does the cleanup. It flushes the queues, passes every
        // waiting handler list to an Action under the handler lock, clears the map, and then
        // releases subclass resources.
        if (state.getAndSet(PluginState.STOPPED) != PluginState.STOPPED) {
            flushQueues();
            ResponseTracker tracker = dispatcher;
            Action action = new Action(0);
            synchronized (tracker.handlers.lock) {
                tracker.handlers.map.forEach(new ListForEachConsumer(action));
                tracker.handlers.map.clear();
            }
            releaseResources();
        }
    }
}
