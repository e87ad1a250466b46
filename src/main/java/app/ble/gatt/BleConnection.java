/*
 * Drives one GATT client connection to a device and serializes its work on a dedicated
 * HandlerThread. Operations and GATT events are posted to that thread's Handler. While connected
 * and running, processNext takes queued operations one at a time, and execute arms an optional
 * timeout that re-runs or completes the current operation. Most GattClient callbacks are turned
 * into GattEvent objects with decoded status codes and posted; value changes, service changes and
 * connection states go straight to the Callback listener. close stops everything: it refuses
 * further posts, drops queued and pending work, quits the looper and detaches the listener.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import app.bluetooth.AttPacketCode;
import app.bluetooth.ConnectionStatusCode;
import app.bluetooth.HciStatus;
import app.bluetooth.StatusCode;
import app.common.IdCounter;
import app.concurrent.ReaderTask;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import logging.Logger;
import status.DeviceState;

public final class BleConnection implements GattClient.Callback {
    public final GattClient gatt;

    public Callback listener;

    /**
     * Pending operations, taken from the head by processNext; close empties it.
     */
    public final LinkedList<GattOperation> operationQueue;
    public final Handler handler;
    public final IdCounter idCounter;
    /**
     * When true, onValueChanged logs each received value before passing it on.
     */
    public boolean loggingEnabled;
    /**
     * Set while an operation has been taken from the queue and not yet finished. processNext
     * starts nothing new until it is cleared, which happens here when the queue is empty or a
     * timed-out operation runs out of attempts.
     */
    public boolean operationInProgress;
    /**
     * The operation whose timeout is armed; an OperationTimeout acts only while this is null or
     * conflicts with its own operation.
     */
    public GattOperation curOperation;
    /**
     * Set on a connected state change; processNext does nothing until then.
     */
    public boolean connected;
    /**
     * Cleared only by close; once false, postEvent and enqueue refuse new work.
     */
    public boolean running;

    public BleConnection(BluetoothDevice device, Callback listener) {
        // GattClient receives this object as its callback, so GATT results arrive through the
        // overrides below.
        gatt = new GattClient(device, this);
        operationQueue = new LinkedList<>();
        // operationQueue must already be assigned here, because createThread calls assertThread,
        // which reads the queue's size.
        handler = new Handler(createThread());
        running = true;
        idCounter = new IdCounter();
        this.listener = listener;
    }

    private Looper createThread() {
        assertThread();
        // The looper of this thread backs the handler, so every posted task runs on this one
        // thread in post order.
        var thread = new HandlerThread(BleConnection.class.getSimpleName());
        thread.start();
        return thread.getLooper();
    }

    // Reads the current thread name and queue size; the values are not used.
    public void assertThread() {
        @SuppressWarnings("unused") var tag = Thread.currentThread().getName();
        @SuppressWarnings("unused") var count = operationQueue.size();
    }
    public boolean postEvent(GattEvent event) {
        @SuppressWarnings("unused") var tag = Thread.currentThread().getName();
        @SuppressWarnings("unused") var count = operationQueue.size();
        // Returns false without posting once closed; otherwise returns Handler.post's result,
        // which is also false after the looper has quit.
        return running ? handler.post(new ReaderTask(this, 5, event)) : false;
    }
    public long enqueue(GattOperation operation) {
        @SuppressWarnings("unused") var tag = Thread.currentThread().getName();
        @SuppressWarnings("unused") var count = operationQueue.size();

        // After close nothing is posted, and -1 marks the rejection so callers can tell it from a
        // real id.
        if (!running) {
            return -1L;
        }
        handler.post(new OperationRunnable(this, operation, 0));
        // The id comes from the shared counter after posting, so successive accepted calls get
        // increasing ids.
        return idCounter.counter.incrementAndGet();
    }
    public synchronized void processNext() {
        assertThread();
        if (connected && running) {
            if (!operationInProgress) {
                // Claimed before polling so another call cannot start a second operation; released
                // again when the queue turns out to be empty.
                operationInProgress = true;
                var operation = operationQueue.poll();
                if (operation != null) {execute(operation);}
                else {operationInProgress = false;}
            }
        }
    }

    /**
     * Only operations with hasTimeout become curOperation and get a timeout. The timeout is
     * posted first, so with a timeoutMillis of 0 it is queued ahead of the operation itself.
     */
    public void execute(GattOperation operation) {
        var tag = Thread.currentThread().getName();
        @SuppressWarnings("unused") var count = operationQueue.size();
        if(operation.hasTimeout) {
            curOperation = operation;
            var timeout = new OperationTimeout(operation);
            operation.timeOutRunnable = timeout;
            // The runnable is stored on the operation so the pending timeout stays reachable from
            // it.
            handler.postDelayed(timeout, operation.timeoutMillis);
        }
        handler.post(new OperationRunnable(this, operation, 1));
    }

    // Retries the operation until its attempt limit is reached, then completes it and moves on.
    public final class OperationTimeout implements Runnable {
        public final GattOperation operation;

        public OperationTimeout(GattOperation operation) {
            this.operation = operation;
        }

        @Override
        public void run() {
            assertThread();
            // stale is true only when a different, non-conflicting operation has become current;
            // the timeout then does nothing.
            var stale = !(curOperation == null || curOperation.conflictsWith(operation));
            if (!stale) {
                // Retries while attempts is below getPriority(). For example, with getPriority() 3
                // and attempts 1, the operation is executed again, which arms a fresh timeout.
                if(operation.attempts < operation.getPriority()) { execute(operation); }
                else {
                    // Out of attempts: in-flight state is cleared before Completed is reported, so
                    // the processNext call right after can take the next queued operation.
                    curOperation = null;
                    operationInProgress = false;
                    operation.getCallback().invoke(GattEvent.Outcome.Completed.INSTANCE);
                    processNext();
                }

            }
        }
    }

    public synchronized void close() {
        assertThread();
        // Cleared first so postEvent and enqueue stop accepting work from this point on.
        running = false;
        operationQueue.clear();
        // A null token removes every pending runnable and message, including armed timeouts.
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
        curOperation = null;
        listener = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onServicesDiscovered(int status, List services) {
        // Groups the discovered services by their UUID, keeping discovery order.
        var grouped = new LinkedHashMap<UUID, List<BluetoothGattService>>();
        // The raw list is cast to services. For example, services A, B, C where A and C share a
        // UUID give {uuidA: [A, C], uuidB: [B]}, ordered by first appearance.
        for (BluetoothGattService service : (List<BluetoothGattService>) services) {
            var sameUuid = grouped.get(service.getUuid());
            if (sameUuid == null) {
                sameUuid = new ArrayList<>();
                grouped.put(service.getUuid(), sameUuid);
            }
            sameUuid.add(service);
        }
        // The status int is decoded through the ATT code factory before the grouped map is posted.
        postEvent(new GattEvent.ServicesDiscovered(AttPacketCode.AttCodeFactory.forCode(status), grouped));
    }

    @Override
    public void onPhyRead() {

    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        assertThread();
        // When the event cannot be posted, the new MTU goes straight to the listener if one is
        // still set.
        if(!postEvent(new GattEvent.MtuChanged(AttPacketCode.AttCodeFactory.forCode(status), mtu))) {
            Optional.ofNullable(listener).ifPresent(listener -> listener.onMtuChanged(mtu));
        }
    }

    @Override
    public void onConnectionStateChange(int status, int newState) {
        assertThread();
        var listener = this.listener; // close() clears the field, so keep the current one
        switch (newState) {
            case BluetoothProfile.STATE_DISCONNECTED: {
                // A disconnect ends this connection object: close stops the thread and drops
                // queued operations before the state is reported.
                close();
                break;
            }
            case BluetoothProfile.STATE_CONNECTED: {
                connected = true;
                break;
            }
            default: {}
        }
        // The reason is the first connection or HCI status with this code; otherwise the ATT
        //  status, or a plain connection status when the ATT code is not recognized either.
        Optional.ofNullable(listener).ifPresent(callback ->
            callback.onConnectionStateChanged(
                    switch(newState){
                    case BluetoothProfile.STATE_CONNECTED -> DeviceState.CONNECTED;
                    case BluetoothProfile.STATE_CONNECTING -> DeviceState.CONNECTING;
                    case BluetoothProfile.STATE_DISCONNECTING -> DeviceState.DISCONNECTING;
                    case BluetoothProfile.STATE_DISCONNECTED -> DeviceState.DISCONNECTED;
                    // Any state not listed is reported as DISCONNECTED.
                    default -> DeviceState.DISCONNECTED;
                    },
                    Stream.of(ConnectionStatusCode.StatusFromHci0.instance, ConnectionStatusCode.StatusCode1.instance,
                            ConnectionStatusCode.StatusFromHci8.instance, ConnectionStatusCode.StatusCode257.instance,
                            ConnectionStatusCode.StatusFromHci19.instance, ConnectionStatusCode.StatusFromHci21.instance,
                            ConnectionStatusCode.StatusFromHci22.instance, ConnectionStatusCode.StatusFromHci34.instance,
                            ConnectionStatusCode.StatusFromHci62.instance, HciStatus.HciStatus60.INSTANCE,
                            HciStatus.HciStatus255.INSTANCE, HciStatus.HciStatus5.INSTANCE, HciStatus.HciStatus46.INSTANCE, HciStatus.HciStatus64.INSTANCE,
                            HciStatus.HciStatus12.INSTANCE, HciStatus.HciStatus16.INSTANCE, HciStatus.HciStatus11.INSTANCE, HciStatus.HciStatus62.INSTANCE,
                            HciStatus.HciStatus9.INSTANCE, HciStatus.HciStatus13.INSTANCE, HciStatus.HciStatus57.INSTANCE, HciStatus.HciStatus14.INSTANCE,
                            HciStatus.HciStatus15.INSTANCE, HciStatus.HciStatus22.INSTANCE, HciStatus.HciStatus61.INSTANCE, HciStatus.HciStatus8.INSTANCE,
                            HciStatus.HciStatus58.INSTANCE, HciStatus.HciStatus42.INSTANCE, HciStatus.HciStatus21.INSTANCE, HciStatus.HciStatus37.INSTANCE,
                            HciStatus.HciStatus23.INSTANCE, HciStatus.HciStatus54.INSTANCE, HciStatus.HciStatus3.INSTANCE, HciStatus.HciStatus56.INSTANCE,
                            HciStatus.HciStatus33.INSTANCE, HciStatus.HciStatus40.INSTANCE, HciStatus.HciStatus47.INSTANCE, HciStatus.HciStatus18.INSTANCE,
                            HciStatus.HciStatus30.INSTANCE, HciStatus.HciStatus67.INSTANCE, HciStatus.HciStatus38.INSTANCE, HciStatus.HciStatus35.INSTANCE,
                            HciStatus.HciStatus34.INSTANCE, HciStatus.HciStatus36.INSTANCE, HciStatus.HciStatus7.INSTANCE, HciStatus.HciStatus68.INSTANCE,
                            HciStatus.HciStatus69.INSTANCE, HciStatus.HciStatus4.INSTANCE, HciStatus.HciStatus24.INSTANCE, HciStatus.HciStatus41.INSTANCE,
                            HciStatus.HciStatus48.INSTANCE, HciStatus.HciStatus6.INSTANCE, HciStatus.HciStatus45.INSTANCE, HciStatus.HciStatus44.INSTANCE,
                            HciStatus.HciStatus20.INSTANCE, HciStatus.HciStatus17.INSTANCE, HciStatus.HciStatus19.INSTANCE, HciStatus.HciStatus32.INSTANCE,
                            HciStatus.HciStatus39.INSTANCE, HciStatus.HciStatus52.INSTANCE, HciStatus.HciStatus26.INSTANCE, HciStatus.HciStatus53.INSTANCE,
                            HciStatus.HciStatus50.INSTANCE, HciStatus.HciStatus29.INSTANCE, HciStatus.HciStatus28.INSTANCE, HciStatus.HciStatus27.INSTANCE,
                            HciStatus.HciStatus55.INSTANCE, HciStatus.HciStatus0.INSTANCE, HciStatus.HciStatus10.INSTANCE, HciStatus.HciStatus71.INSTANCE,
                            HciStatus.HciStatus70.INSTANCE, HciStatus.HciStatus65.INSTANCE, HciStatus.HciStatus59.INSTANCE, HciStatus.HciStatus66.INSTANCE,
                            HciStatus.HciStatus2.INSTANCE, HciStatus.HciStatus1.INSTANCE, HciStatus.HciStatus25.INSTANCE, HciStatus.HciStatus31.INSTANCE
                            )
                            .filter(code -> code.code == status)
                            .map(it -> (StatusCode) it)
                            .findFirst()
                            .orElseGet(() -> {
                                // Reached only when no listed code equals status. Because
                                // findFirst keeps list order, a value present in both groups
                                // resolves to the connection status entry.
                                StatusCode attCode = AttPacketCode.AttCodeFactory.forCode(status);
                                if (attCode instanceof AttPacketCode.AttCodeOther) {
                                    return new ConnectionStatusCode.StatusCodeDynamic(status);
                                }
                                return attCode;
                            }))
            );
    }

    @Override
    public void onReliableWriteCompleted() {

    }

    @Override
    public void onPhyUpdate() {

    }


    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        // The characteristic and the read value go into the event, which is posted to the handler
        // thread.
        var event = new GattEvent.CharacteristicWritten(AttPacketCode.AttCodeFactory.forCode(status), characteristic, value);
        postEvent(event);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        var event = new GattEvent.CharacteristicChanged(AttPacketCode.AttCodeFactory.forCode(status), characteristic);
        postEvent(event);
    }

    @Override
    public void onServiceChanged() {
        assertThread();
        // Called directly on the calling thread rather than posted through the handler.
        Optional.ofNullable(listener).ifPresent(Callback::onServiceChanged);
    }
    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor, byte[] value) {

    }

    @Override
    public void onValueChanged(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Logging happens only when loggingEnabled is set; the value is then handed to the
        // listener directly, not through the handler.
        if (loggingEnabled) {var log = MapsKt.mapOf(new Pair[]{new Pair<>("data", data)}); Logger.info("GATT", "read", log);}
        Optional.ofNullable(listener).ifPresent(listener -> listener.onCharacteristicChanged(characteristic, data));
    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        // Only the decoded status goes into the event.
        var event = new GattEvent.DescriptorWritten(AttPacketCode.AttCodeFactory.forCode(status));
        postEvent(event);

    }

    /**
     * A method may be skipped when the listener is null, which close causes. The disconnect report
     * still arrives because onConnectionStateChange keeps its own reference.
     */
    public interface Callback {
        void onServiceChanged();
        void onMtuChanged(int mtu);
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] data);
        void onConnectionStateChanged(DeviceState state, StatusCode reason);
    }
}
