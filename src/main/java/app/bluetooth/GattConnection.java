/*
 * Drives one BLE connection to a device through a fixed sequence: connect, discover services,
 * induce pairing by reading a bond characteristic, register notifications for each profile
 * characteristic, negotiate the MTU, then READY. Each step is asynchronous. Callbacks from
 * GattCallbackAdapter, DiscoveryHandler, StateChangeHandler and the operation lambdas re-enter
 * this class, and most entry points first check the current ConnectionState, so late or repeated
 * events do nothing. Failures go through fail, which reports a DisconnectReason and then
 * disconnects. The gatt, services and mtu fields hold per-link state and are reset when the link
 * goes down.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.IntentFilter;

import app.ble.gatt.BleConnection;
import app.ble.gatt.ConnectRunnable;
import app.ble.gatt.GattEvent;
import app.ble.gatt.GattOperation;
import util.LoggingRunnable;
import status.DisconnectReason;
import dispatch.Dispatcher;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import profile.CharacteristicSpec;
import profile.DeviceProfile;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GattConnection {
    public final BluetoothDevice device;
    public final DeviceProfile description;
    public final Callbacks callback;
    /**
     * The application context is held weakly. Once it has been collected, connect returns
     * CONNECTION_FAILED and the bond receiver is neither registered nor unregistered.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Passes bond broadcasts to StateChangeHandler. It is registered in induceBonding and
     * unregistered when registration starts, on several failure paths and when the state reaches
     * DISCONNECTED.
     */
    public final BondStateReceiver bondReceiver;
    /**
     * Null while no link exists. Every enqueue checks it, so steps that run after a disconnect
     * enqueue nothing.
     */
    public BleConnection gatt;
    public final GattCallbackAdapter gattCallback;
    public ConnectionState state;
    /**
     * Negotiated MTU. It stays at 23, the BLE default ATT MTU, until the MTU step finishes, and
     * returns to 23 after a disconnect.
     */
    public int mtu;
    /**
     * Discovered services grouped by service UUID. One UUID can map to several service instances,
     * and registerCharacteristic visits each of them.
     */
    public Map<UUID, ? extends List<? extends BluetoothGattService>> services;
    /**
     * connect copies this into the new BleConnection's loggingEnabled. The connect argument, not
     * this field, is what goes to ConnectRunnable.
     */
    public boolean autoConnect;

    /**
     * Starts pairing by reading the profile's bond characteristic from the first service with the
     * bond service UUID. Attempt 0 comes from discovery. A failed result posts a DispatchRunnable
     * carrying the next attempt number after 500 ms, and once that number would reach 3 the
     * connection fails with CONNECTION_FAILED.
     */
    public final void induceBonding(int attempt) {
        ConnectionState cur = this.state;
        if (cur != ConnectionState.DISCOVERING_SERVICE && cur != ConnectionState.INDUCING_PAIRING) {
            return;
        } else {
            // while pairing is already being induced, only retries may run again
            if (cur != ConnectionState.INDUCING_PAIRING || attempt >= 1) {
                this.setState(ConnectionState.INDUCING_PAIRING);
                // A missing or empty service list, or a first service that lacks the bond
                // characteristic, fails the connection with DEVICE_NOT_COMPATIBLE.
                List<? extends BluetoothGattService> serviceList = this.services.get(this.description.bondSpec.serviceUuid);
                if (serviceList != null && serviceList.isEmpty() == false) {
                    BluetoothGattCharacteristic characteristic = ((BluetoothGattService) CollectionsKt.first(serviceList)).getCharacteristic(
                            this.description.bondSpec.characteristicUuid);
                    if (characteristic == null) {
                        this.fail(DisconnectReason.DEVICE_NOT_COMPATIBLE);
                        return;
                    } else {
                        Context context = this.contextRef.get();
                        if (context != null) {
                            // Registered before the read is enqueued, so bond broadcasts that
                            // arrive while the read runs reach StateChangeHandler. It is skipped
                            // when the context is gone.
                            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                            filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                            context.registerReceiver(this.bondReceiver, filter);
                        }

                        BleConnection bleConnection = this.gatt;
                        if (bleConnection != null) {
                            bleConnection.enqueue(new GattOperation.ReadCharacteristicOperation(characteristic,
                                    new Function1() {

                                        @Override
                                        public Object invoke(Object event) {
                                            this.invoke((GattEvent) event);
                                            return Unit.INSTANCE;
                                        }

                                        public final void invoke(GattEvent event) {
                                            Intrinsics.checkNotNullParameter(event, "it");
                                            GattConnection owner = GattConnection.this;
                                            // Example: a failed result at attempt 0 gives 1 and
                                            // schedules a retry. At attempt 2 it gives 3, which is
                                            // not below 3, so the connection fails.
                                            int nextAttempt = attempt + 1;
                                            // Results arriving after pairing or registration has
                                            // taken over are ignored, and so are event types not
                                            // tested below.
                                            if (owner.state == ConnectionState.INDUCING_PAIRING) {
                                                DisconnectReason reason;
                                                // 10 is BluetoothDevice.BOND_NONE. When the read
                                                // completes with no bond, pairing is started
                                                // explicitly with createBond, and a refused request
                                                // fails with PAIRING_FAILED.
                                                if (event instanceof GattEvent.Outcome.Completed
                                                        && owner.device.getBondState() == 10) {
                                                    owner.setState(ConnectionState.PAIRING);
                                                    if (!owner.device.createBond()) {
                                                        owner.unregisterBondReceiver();
                                                        reason = DisconnectReason.PAIRING_FAILED;
                                                        owner.fail(reason);
                                                    }
                                                } else if (event instanceof GattEvent.Outcome.Cancelled) {
                                                    reason = DisconnectReason.OPERATION_FAILED;
                                                    owner.fail(reason);
                                                } else if (event instanceof GattEvent.CharacteristicWritten) {
                                                    // An AttCode0 result ends this step directly: the
                                                    // receiver is dropped and registration begins, the
                                                    // same end StateChangeHandler reaches for its third
                                                    // bond state.
                                                    if (Intrinsics.areEqual(((GattEvent.CharacteristicWritten) event).status,
                                                            AttPacketCode.AttCode0.instance)) {
                                                        owner.unregisterBondReceiver();
                                                        owner.startRegistration();
                                                    } else if (nextAttempt < 3) {
                                                        Dispatcher.getInstance().postDelayed(new DispatchRunnable(owner, nextAttempt), 500L);
                                                    } else {
                                                        owner.unregisterBondReceiver();
                                                        reason = DisconnectReason.CONNECTION_FAILED;
                                                        owner.fail(reason);
                                                    }
                                                }
                                            }

                                        }
                                    }));
                            return;
                        }

                        return;
                    }
                } else {
                    this.fail(DisconnectReason.DEVICE_NOT_COMPATIBLE);
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Only the application context is kept, and only weakly. The connection starts DISCONNECTED
     * with no services and the 23-byte default MTU until connect is called.
     */
    public GattConnection(Context context, BluetoothDevice device, DeviceProfile description, Callbacks callbacks) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(description, "description");

        this.device = device;
        this.description = description;
        this.callback = callbacks;
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.bondReceiver = new BondStateReceiver(device, new StateChangeHandler(this));
        this.services = MapsKt.emptyMap();
        this.mtu = 23;
        this.state = ConnectionState.DISCONNECTED;
        this.gattCallback = new GattCallbackAdapter(this);
    }

    /**
     * Finishes the MTU step. An MtuChanged event with AttCode0 supplies the MTU, any other event
     * falls back to 23, and the state moves to READY in both cases. Example: MtuChanged(AttCode0,
     * 185) gives 185, while a cancelled request gives 23. Outside the MTU state the event is
     * dropped, so the second of the two MTU reports changes nothing.
     */
    public static final void onMtuEvent(GattConnection gattConnection, GattEvent event) {
        if (gattConnection.state == ConnectionState.MTU) {
            int negotiatedMtu;
            if (event instanceof GattEvent.MtuChanged
                    && Intrinsics.areEqual(((GattEvent.MtuChanged) event).status, AttPacketCode.AttCode0.instance)) {
                negotiatedMtu = ((GattEvent.MtuChanged) event).mtu;
            } else {
                negotiatedMtu = 23;
            }
            gattConnection.mtu = negotiatedMtu;
            gattConnection.setState(ConnectionState.READY);
        }
    }

    /**
     * Static forwarders that let helper objects call back into the registration walk.
     */
    public static final void continueWithNextService(GattConnection gattConnection, CharacteristicSpec spec, Iterator serviceIterator, Function0 onDone) {
        gattConnection.registerCharacteristic(spec, serviceIterator, onDone);
    }

    public static final void continueWithNextCharacteristic(GattConnection gattConnection, Iterator specs, Map serviceMap) {
        gattConnection.registerCharacteristics(specs, serviceMap);
    }

    /**
     * Starts a new link only from DISCONNECTED or DISCONNECTING and then returns IN_PROGRESS.
     * READY gives ALREADY_CONNECTED, and any setup state gives IN_PROGRESS without doing anything.
     * Each call builds a fresh BleConnection and posts a ConnectRunnable to its handler.
     */
    public final DisconnectReason connect(boolean autoConnect) {
        DisconnectReason reason = DisconnectReason.IN_PROGRESS;
        ConnectionState cur = this.state;
        if (cur == ConnectionState.READY) {
            reason = DisconnectReason.ALREADY_CONNECTED;
            return reason;
        }

        if (cur != ConnectionState.DISCONNECTED && cur != ConnectionState.DISCONNECTING) {
            return reason;
        }

        Context context = this.contextRef.get();
        // The state is left unchanged here, so a later call can try again.
        if (context == null) {
            return DisconnectReason.CONNECTION_FAILED;
        }

        this.setState(ConnectionState.CONNECTING);
        BleConnection bleConnection = new BleConnection(this.device, this.gattCallback);
        this.gatt = bleConnection;
        bleConnection.loggingEnabled = this.autoConnect;
        bleConnection.assertThread();
        bleConnection.handler.post(new ConnectRunnable(bleConnection, context, autoConnect));
        return reason;
    }

    /**
     * Does nothing when already DISCONNECTING or DISCONNECTED. Otherwise it moves to
     * DISCONNECTING, posts a LoggingRunnable to the old BleConnection's handler, and clears gatt,
     * services and mtu at once without waiting for the link callback. DISCONNECTED is set later,
     * when GattCallbackAdapter sees the link go down.
     */
    public final void disconnect() {
        ConnectionState cur = this.state;
        if (cur == ConnectionState.DISCONNECTING) {
            return;
        } else if (cur == ConnectionState.DISCONNECTED) {
            return;
        } else {
            this.setState(ConnectionState.DISCONNECTING);
            BleConnection bleConnection = this.gatt;
            if (bleConnection != null) {
                bleConnection.assertThread();
                bleConnection.handler.post(new LoggingRunnable(6, bleConnection));
            }

            this.gatt = null;
            Map deviceProfile = MapsKt.emptyMap();
            this.services = deviceProfile;
            this.mtu = 23;
        }
    }

    /**
     * Reports the reason before disconnecting, so the connected callback sees the failure while
     * the state still names the failed step. If the connection is already disconnecting, the
     * reason is still reported and disconnect does nothing.
     */
    public final void fail(DisconnectReason reason) {
        callback.getConnectedCallback().invoke(reason);
        this.disconnect();
    }

    /**
     * Enables notifications for one spec on each service instance from the iterator in turn, one
     * queued operation at a time, and calls onDone once the iterator is empty. A missing
     * characteristic or an unsuccessful result fails a required spec with DEVICE_NOT_COMPATIBLE.
     * For an optional spec it moves on to the next service through RetryCharacteristicAction. With
     * no link, or outside REGISTERING, it returns without calling onDone, which stops the whole
     * walk.
     */
    public final void registerCharacteristic(CharacteristicSpec spec, Iterator<? extends BluetoothGattService> serviceIterator, Function0<Unit> onDone) {
        BleConnection bleConnection = this.gatt;
        if (bleConnection != null) {
            ConnectionState cur = this.state;
            if (cur == ConnectionState.REGISTERING) {
                if (serviceIterator.hasNext() == false) {
                    onDone.invoke();
                    return;
                } else {
                    // Example: a service has two instances, the first lacks the characteristic and
                    // the spec is optional. The first is skipped, the second gets the
                    // notification, and the empty iterator then calls onDone.
                    BluetoothGattCharacteristic characteristic = serviceIterator.next().getCharacteristic(spec.characteristicUuid);
                    if (characteristic == null) {
                        RetryCharacteristicAction retryAction = new RetryCharacteristicAction(this, spec, serviceIterator, onDone);
                        if (spec.required) {
                            this.fail(DisconnectReason.DEVICE_NOT_COMPATIBLE);
                        } else {
                            retryAction.invoke();
                        }

                        return;
                    } else {
                        bleConnection.enqueue(new GattOperation.SetNotificationOperation(characteristic,
                                new Function1() {

                                    @Override
                                    public Object invoke(Object event) {
                                        this.invoke((GattEvent) event);
                                        return Unit.INSTANCE;
                                    }

                                    public final void invoke(GattEvent event) {
                                        Intrinsics.checkNotNullParameter(event, "it");
                                        // Only a ReliableWriteCompleted event with AttCode0 counts
                                        // as success here. Any other event is handled like a
                                        // failure.
                                        if (event instanceof GattEvent.ReliableWriteCompleted && Intrinsics.areEqual(
                                                ((GattEvent.ReliableWriteCompleted) event).status,
                                                AttPacketCode.AttCode0.instance)) {
                                            GattConnection.this.registerCharacteristic(spec, serviceIterator, onDone);
                                        } else {
                                            RetryCharacteristicAction retryAction = new RetryCharacteristicAction(GattConnection.this, spec,
                                                    serviceIterator, onDone);
                                            if (spec.required) {
                                                GattConnection.this.fail(DisconnectReason.DEVICE_NOT_COMPATIBLE);
                                            } else {
                                                retryAction.invoke();
                                            }
                                        }

                                    }
                                }));
                        return;
                    }
                }
            }
        }

    }

    /**
     * Entered from INDUCING_PAIRING or PAIRING, where both the read result and the bond receiver
     * can call it. The state check makes the second call a no-op because the first has already
     * moved to REGISTERING, and setting REGISTERING also unregisters the bond receiver through
     * setState.
     */
    public final void startRegistration() {
        ConnectionState cur = this.state;
        if (cur != ConnectionState.INDUCING_PAIRING && cur != ConnectionState.PAIRING) {
            return;
        } else {
            this.setState(ConnectionState.REGISTERING);
            BleConnection bleConnection = this.gatt;
            if (bleConnection != null) {
                bleConnection.enqueue(new GattOperation.RequestPriorityOperation());
            }

            // Starts the walk over every profile spec using the services stored by discovery.
            this.registerCharacteristics(this.description.characteristics.iterator(), this.services);
        }
    }

    /**
     * Advances through the profile specs one at a time, and each continuation calls this method
     * again with the same iterators. A spec whose service UUID has no discovered services fails
     * the connection when required and is skipped otherwise. After the last spec the state moves
     * to MTU and an MTU request is enqueued, with EventHandler taking the result.
     */
    public final void registerCharacteristics(Iterator<CharacteristicSpec> specs, Map<UUID, ? extends List<? extends BluetoothGattService>> serviceMap) {
        ConnectionState cur = this.state;
        if (cur != ConnectionState.REGISTERING) {
            return;
        } else {
            if (specs.hasNext()) {
                CharacteristicSpec spec = specs.next();
                List<? extends BluetoothGattService> services = serviceMap.get(spec.serviceUuid);
                if (services != null && !services.isEmpty()) {
                    Iterator<? extends BluetoothGattService> serviceIterator = services.iterator();
                    registerCharacteristic(spec, serviceIterator, () -> {
                        registerCharacteristics(specs, serviceMap);
                        return Unit.INSTANCE;
                    });
                } else {
                    Function0 callback = () -> {
                        registerCharacteristics(specs, serviceMap);
                        return Unit.INSTANCE;
                    };
                    if (spec.required) {
                        fail(DisconnectReason.DEVICE_NOT_COMPATIBLE);
                    } else {
                        callback.invoke();
                    }
                }
            } else {
                if (this.state == ConnectionState.REGISTERING) {
                    this.setState(ConnectionState.MTU);
                    BleConnection bleConnection = this.gatt;
                    if (bleConnection != null) {
                        bleConnection.enqueue(new GattOperation.RequestMtuOperation(new EventHandler(this)));
                    }
                }

            }
        }
    }

    /**
     * Every call notifies the state callback, even when the state doesn't change. Listeners see
     * only the mapped DeviceState, so PAIRING and REGISTERING both report CONNECTING. Reaching
     * DISCONNECTED or REGISTERING drops the bond receiver.
     */
    public final void setState(ConnectionState newState) {
        this.state = newState;
        callback.getStateCallback().invoke(state.bluetoothState);
        ConnectionState cur = this.state;
        if (cur == ConnectionState.DISCONNECTED || cur == ConnectionState.REGISTERING) {
            this.unregisterBondReceiver();
        }

    }

    /**
     * Exceptions from unregisterReceiver are swallowed because several paths call this, and the
     * receiver may not be registered at that point. Android throws IllegalArgumentException for an
     * unregistered receiver.
     */
    public final void unregisterBondReceiver() {
        Context context = this.contextRef.get();
        if (context == null) {
            return;
        }

        try {
            context.unregisterReceiver(this.bondReceiver);
        }
        catch (Exception ex) {

        }
    }

    /**
     * The state callback gets the DeviceState from each setState. The connected callback gets a
     * DisconnectReason for each failure.
     */
    public interface Callbacks {
        StateCallback getStateCallback();
        ResultCallback getConnectedCallback();
    }
}
