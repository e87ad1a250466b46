/*
 * Defines the GATT operations a connection runner executes one at a time. Each subclass starts one
 * platform request in execute and returns whether that request was started. The runner counts the
 * attempt and calls execute. When the request fails to start, it clears the current operation,
 * removes the timeout of an operation that has one, and sends Cancelled to getCallback.
 * acceptsEvent decides which incoming GattEvents belong to an operation, and getCallback is the
 * function that receives them. Defaults are a 35-second timeout, priority 2, a no-op callback, no
 * accepted events and no conflicts.
 */
package app.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;


import app.bluetooth.AttPacketCode;
import app.bluetooth.ClientConfigUuid;
import app.bluetooth.DiscoveryHandler;
import app.bluetooth.EventHandler;
import app.bluetooth.WriteType;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import mapping.CodeUtils;
import packets.PacketSender.PacketCallback;

@SuppressLint("MissingPermission")
public abstract class GattOperation {
    // Cancelled when the operation fails to start
    public Runnable timeOutRunnable;
    // Number of times the operation has been executed
    public int attempts;
    /**
     * When false, the runner marks nothing as in progress after a successful start, so the next
     * queued operation runs without waiting for this one's event.
     */
    public final boolean hasTimeout;
    /**
     * Fixed at 35000 ms for every operation; no subclass changes it.
     */
    public final long timeoutMillis;
    /**
     * Default priority 2; ReadCharacteristicOperation reports 1 through its own field instead.
     */
    public final int priority;
    /**
     * Shared no-op function that ignores every event. Subclasses without their own handler, such
     * as RequestPriorityOperation, hand this to the runner, so their Cancelled goes nowhere.
     */
    public final NoOpCallback callback;


    public GattOperation() {
        // Operations built through this constructor carry a timeout.
        this(true);
    }

    public GattOperation(boolean hasTimeout) {
        this.hasTimeout = hasTimeout;
        this.timeoutMillis = 35000L;
        this.priority = 2;
        this.callback = NoOpCallback.INSTANCE;
    }

    /**
     * Returns whether the request was started. On false, the runner clears the current operation,
     * cancels the timeout of an operation that has one, and reports Cancelled.
     */
    public abstract boolean execute(GattClient gattConnection);

    // Whether the given event belongs to this operation
    public boolean acceptsEvent(GattEvent event) {
        // By default no event is routed to an operation.
        return false;
    }

    public Function1<GattEvent, Unit> getCallback() {
        return callback;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean conflictsWith(GattOperation other) {
        // By default nothing conflicts; each subclass that overrides this conflicts only with
        // operations of its own class.
        return false;
    }

    @Override
    public final String toString() {
        // Returns the simple class name, e.g. "RequestMtuOperation", so logs show the kind of
        // operation but none of its data.
        return this.getClass().getSimpleName();
    }

    /**
     * Writes a value to a characteristic and reports the outcome to the listener.
     */
    public static final class WriteCharacteristicOperation extends GattOperation {
        public final BluetoothGattCharacteristic characteristic;
        public final byte[] value;
        public final WriteType writeType;
        /**
         * May be null; every call on it is guarded, so a write without a listener runs silently.
         */
        public final PacketCallback listener;
        /**
         * When true, execute logs the raw value under the key "data" before writing.
         */
        public final boolean logging;
        /**
         * Handed to the runner in place of the base callback, so both device events and the
         * runner's Cancelled end up here.
         */
        public final Function1<GattEvent, Unit> resultHandler;

        public WriteCharacteristicOperation(BluetoothGattCharacteristic characteristic, final byte[] value, WriteType writeType, final PacketCallback listener, final boolean logging) {
            super();
            this.characteristic = characteristic;
            this.value = value;
            this.writeType = writeType;
            this.listener = listener;
            this.logging = logging;
            resultHandler = new Function1<GattEvent, Unit>() {
                @Override
                public final Unit invoke(GattEvent event) {
                    Intrinsics.checkNotNullParameter(event, "it");
                    // Success needs a CharacteristicChanged event whose status equals AttCode0. A
                    // changed event with any other status, or any other event such as Cancelled,
                    // goes to onFailed.
                    if (event instanceof GattEvent.CharacteristicChanged &&
                            Intrinsics.areEqual(((GattEvent.CharacteristicChanged) event).status, AttPacketCode.AttCode0.instance)) {
                        PacketCallback writeListener = WriteCharacteristicOperation.this.listener;
                        if (writeListener != null) {
                            writeListener.onComplete();
                        }
                    } else {
                        PacketCallback writeListener = WriteCharacteristicOperation.this.listener;
                        if (writeListener != null) {
                            writeListener.onFailed();
                        }
                    }
                    return Unit.INSTANCE;
                }
            };
        }

        @Override
        public final boolean execute(GattClient gattConnection) {
            PacketCallback listener = this.listener;
            // onSent fires before logging and before the write is issued.
            if (listener != null) {
                listener.onSent();
            }
            Pair[] fields = new Pair[]{new Pair<>("data", this.value)};
            if (this.logging) {
                Logger.info("GATT", "write", MapsKt.mapOf(fields));
            }

            // Uses the client's writeCharacteristic with the requested write type; its boolean is
            // the start result the runner acts on.
            boolean success = gattConnection.writeCharacteristic(this.characteristic, this.value, this.writeType);
            // The listener hears the outcome once: from the device's acknowledgement through
            // resultHandler, or as Cancelled when the write does not start.
            return success;
        }

        @Override
        public final Function1<GattEvent, Unit> getCallback() {
            return this.resultHandler;
        }

        @Override
        public final boolean conflictsWith(GattOperation other) {
            // Any two writes conflict, whatever characteristic they target.
            return other instanceof WriteCharacteristicOperation;
        }

        @Override
        public final boolean acceptsEvent(GattEvent event) {
            // Claims every CharacteristicChanged event, not only those for this characteristic;
            // resultHandler then judges the status.
            return event instanceof GattEvent.CharacteristicChanged;
        }
    }

    /**
     * Reads a characteristic.
     */
    public static final class ReadCharacteristicOperation extends GattOperation {
        public final BluetoothGattCharacteristic characteristic;
        /**
         * Hides the base priority field, and getPriority below returns this value of 1 rather than
         * the default 2.
         */
        public final int priority;
        public final Function1<GattEvent, Unit> readCallback;

        public ReadCharacteristicOperation(BluetoothGattCharacteristic characteristic, Function1<GattEvent, Unit> readCallback) {
            super();
            this.characteristic = characteristic;
            this.priority = 1;
            this.readCallback = readCallback;
        }

        @Override
        public final boolean execute(GattClient gattConnection) {
            BluetoothGattCharacteristic characteristic = this.characteristic;
            characteristic.getUuid();

            BluetoothGatt gatt = gattConnection.gatt;
            // With no BluetoothGatt open yet, the read counts as not started, and the runner then
            // reports Cancelled.
            boolean success = gatt != null ? gatt.readCharacteristic(characteristic) : false;
            return success;
        }

        @Override
        public final Function1<GattEvent, Unit> getCallback() {
            // The caller's callback receives events and the runner's Cancelled directly, without
            // wrapping.
            return this.readCallback;
        }

        @Override
        public final int getPriority() {
            return this.priority;
        }

        @Override
        public final boolean conflictsWith(GattOperation other) {
            return other instanceof ReadCharacteristicOperation;
        }

        @Override
        public final boolean acceptsEvent(GattEvent event) {
            return event instanceof GattEvent.CharacteristicWritten;
        }
    }

    /**
     * Enables notifications on a characteristic and writes its client configuration descriptor.
     */
    public static final class SetNotificationOperation extends GattOperation {
        public final BluetoothGattCharacteristic characteristic;
        /**
         * Always true from the constructor, so execute writes ENABLE_NOTIFICATION_VALUE.
         */
        public final boolean enabled;
        /**
         * Never returned directly; the listener below forwards events to it.
         */
        public final Function1<GattEvent, Unit> resultCallback;

        public final NotificationListener notificationListener;

        @Override
        public final Function1<GattEvent, Unit> getCallback() {
            // Returns the wrapper rather than resultCallback, so descriptor writes are reshaped
            // before the caller sees them.
            return notificationListener;
        }

        @Override
        public final boolean execute(GattClient gattConnection) {
            boolean out = true;
            byte[] value = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            // A characteristic without the client configuration descriptor makes the operation
            // fail to start.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ClientConfigUuid.ClientConfigUuidDefault.INSTANCE.uuid);
            if (descriptor != null) {
                // Enable notifications locally before writing the descriptor
                characteristic.getUuid();
                BluetoothGatt gatt = gattConnection.gatt;
                // Three steps must all succeed in order: an open gatt, the local notification
                // switch, then the descriptor write. The first failure returns false.
                boolean success = gatt != null && gatt.setCharacteristicNotification(characteristic, enabled);
                if (success) {
                    Intrinsics.checkNotNullExpressionValue(value, "value");
                    success = gattConnection.writeDescriptor(descriptor, value);
                    if (success) {
                        return out;
                    }
                }
            }
            return false;
        }

        @Override
        public final boolean conflictsWith(GattOperation other) {
            return other instanceof SetNotificationOperation;
        }

        @Override
        public final boolean acceptsEvent(GattEvent event) {
            // Completion is signalled by the descriptor write, not by a notification.
            return event instanceof GattEvent.DescriptorWritten;
        }

        public SetNotificationOperation(BluetoothGattCharacteristic characteristic, Function1<GattEvent, Unit> callback) {
            super();
            this.characteristic = characteristic;
            this.enabled = true;
            this.resultCallback = callback;
            // Created after the fields it reads are set; it keeps this operation and reads
            // resultCallback on each event.
            this.notificationListener = new NotificationListener(this);
        }
    }

    /**
     * Requests an MTU of 512 bytes.
     */
    public static final class RequestMtuOperation extends GattOperation {
        public final int mtu;
        public final Function1<GattEvent, Unit> resultCallback;

        @Override
        public final boolean execute(GattClient gattConnection) {
            int mtu = this.mtu;
            BluetoothGatt gatt = gattConnection.gatt;
            // The granted MTU arrives later as an MtuChanged event; this boolean only says whether
            // the request was sent.
            boolean success = gatt != null ? gatt.requestMtu(mtu) : false;
            return success;
        }

        @Override
        public final Function1<GattEvent, Unit> getCallback() {
            return this.resultCallback;
        }

        @Override
        public final boolean conflictsWith(GattOperation other) {
            return other instanceof RequestMtuOperation;
        }

        @Override
        public final boolean acceptsEvent(GattEvent event) {
            return event instanceof GattEvent.MtuChanged;
        }

        public RequestMtuOperation(EventHandler resultCallback) {
            super();
            // Fixed request of 512; the MtuChanged event carries what the device actually granted.
            this.mtu = 512;
            this.resultCallback = resultCallback;
        }
    }

    /**
     * Requests a connection priority; runs without a timeout.
     */
    public static final class RequestPriorityOperation extends GattOperation {
        public final int requestPriority;

        @Override
        public final boolean execute(GattClient gattConnection) {
            int priorityValue = requestPriority;
            BluetoothGatt gatt = gattConnection.gatt;
            // The stored value passes through CodeUtils.toPlatform before it reaches
            // requestConnectionPriority.
            boolean success = gatt != null ? gatt.requestConnectionPriority(CodeUtils.toPlatform(priorityValue)) : false;
            return success;
        }

        public RequestPriorityOperation() {
            // With the timeout off and no event or callback overrides, the runner moves straight
            // to the next operation after a successful start.
            super(false);
            requestPriority = 2;
        }
    }

    /**
     * Discovers the services of the connected device.
     */
    public static final class DiscoverServicesOperation extends GattOperation {
        public final Function1<GattEvent, Unit> resultCallback;

        @Override
        public final boolean execute(GattClient gattConnection) {
            BluetoothGatt gatt = gattConnection.gatt;
            // Results arrive later as ServicesDiscovered, the only event this operation accepts.
            boolean success = gatt != null ? gatt.discoverServices() : false;
            return success;
        }

        @Override
        public final Function1<GattEvent, Unit> getCallback() {
            return this.resultCallback;
        }

        @Override
        public final boolean conflictsWith(GattOperation other) {
            return other instanceof DiscoverServicesOperation;
        }

        @Override
        public final boolean acceptsEvent(GattEvent event) {
            return event instanceof GattEvent.ServicesDiscovered;
        }

        public DiscoverServicesOperation(DiscoveryHandler resultCallback) {
            super();
            this.resultCallback = resultCallback;
        }
    }


}
