/*
 * Wraps one platform BluetoothGatt for a single device and moves its work onto two dedicated
 * looper threads. The anonymous BluetoothGattCallback built in the constructor turns every
 * platform event into a runnable. That runnable carries this client, the event's values and a
 * small trailing number, and is posted to callbackHandler, whose queue keeps the events in arrival
 * order. On API 33 and newer, writes go straight to the platform. On older platforms they are
 * posted to gattHandler, so the value is set and the write is issued on that thread. disconnect()
 * reads the gatt field once and acts only when it is set.
 */
package app.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;

import app.bluetooth.WriteType;
import app.callbacks.CallbackRunnable;

/**
 * Owns the platform BluetoothGatt. GATT calls run on gattHandler's thread; each platform callback
 * is re-posted to callbackHandler's thread as one runnable that calls the callback.
 */
@SuppressLint("MissingPermission")
public final class GattClient {
    public final BluetoothDevice device;
    /**
     * Not final; the posted runnables are given this client rather than the Callback itself.
     */
    public Callback callback;
    /**
     * writeDescriptor, disconnect and the API 33 write path read this into a local first and do
     * nothing, or return false, while it is null.
     */
    public BluetoothGatt gatt;
    /**
     * Runs the pre-API-33 write work on its own HandlerThread.
     */
    public final Handler gattHandler;
    /**
     * Serial queue for all event runnables, so events are handled one at a time in posting order.
     */
    public final Handler callbackHandler;
    public final BluetoothGattCallback gattCallback;

    public GattClient(BluetoothDevice device, Callback callback) {
        this.device = device;
        this.callback = callback;
        this.gattHandler = newHandler("GattClient-gatt");
        this.callbackHandler = newHandler("GattClient-callback");
        // Each override only builds a runnable and posts it, so no event handling runs on the
        // platform's callback thread.
        this.gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                callbackHandler.post(new GattStateRunnable(GattClient.this, newState, status, 0));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // The service list is taken inside the platform callback, before posting.
                callbackHandler.post(new GattCallbackRunnable(GattClient.this, g.getServices(), status, 2));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                callbackHandler.post(new GattCallbackRunnable(GattClient.this, c, status, 0));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                callbackHandler.post(new GattCallbackRunnable(GattClient.this, d, status, 1));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                // The two onCharacteristicRead overloads post GattValueRunnable with different
                // trailing numbers: 0 for the value-carrying form and 1 for the older form that
                // reads c.getValue().
                callbackHandler.post(new GattValueRunnable(GattClient.this, c, value, status, 0));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                callbackHandler.post(new GattValueRunnable(GattClient.this, c, c.getValue(), status, 1));
            }

            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
                callbackHandler.post(new GattValueRunnable(GattClient.this, d, value, status, 2));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                // Both onDescriptorRead overloads use trailing number 2; the older one reads the
                // value from the descriptor itself before posting.
                callbackHandler.post(new GattValueRunnable(GattClient.this, d, d.getValue(), status, 2));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                // Notifications go through CallbackRunnable with trailing number 2, the same for
                // both overloads.
                callbackHandler.post(new CallbackRunnable(GattClient.this, c, value, 2));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                callbackHandler.post(new CallbackRunnable(GattClient.this, c, c.getValue(), 2));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                // MTU changes reuse GattStateRunnable and pass the new MTU in the slot where
                // connection events pass newState.
                callbackHandler.post(new GattStateRunnable(GattClient.this, mtu, status, 2));
            }

            @Override
            public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                // Only the PHY update and PHY read events use GattEventRunnable, told apart by 0
                // and 1; Callback.onPhyUpdate and onPhyRead themselves take no arguments.
                callbackHandler.post(new GattEventRunnable(GattClient.this, txPhy, rxPhy, status, 0));
            }

            @Override
            public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                callbackHandler.post(new GattEventRunnable(GattClient.this, txPhy, rxPhy, status, 1));
            }

            @Override
            public void onServiceChanged(BluetoothGatt g) {
                // The service-changed event has no values, so zeros fill both int slots.
                callbackHandler.post(new GattStateRunnable(GattClient.this, 0, 0, 1));
            }
        };
    }

    /**
     * Each call starts a new HandlerThread. start() must come before getLooper(), which blocks
     * until the thread's looper is ready.
     */
    private static Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    /** Returns whether the write was started. */
    @SuppressWarnings("deprecation")
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, WriteType writeType) {
        // Reads the field once so that the null check and the call use the same object.
        BluetoothGatt gatt = this.gatt;
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and newer, the write is issued on the calling thread and counts only when
            // the platform returns BluetoothStatusCodes.SUCCESS. A null gatt gives false.
            return gatt != null && gatt.writeCharacteristic(characteristic, value, writeType.value) == BluetoothStatusCodes.SUCCESS;
        }
        // Below API 33 the result is Handler.post's result, which is true once the task is queued,
        // before any write is tried.
        return gattHandler.post(new WriteOrConnectTask(characteristic, value, writeType, this, 0));
    }

    /** Returns whether the write was started. */
    @SuppressWarnings("deprecation")
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor, byte[] value) {
        BluetoothGatt gatt = this.gatt;
        if (Build.VERSION.SDK_INT >= 33) {
            return gatt != null && gatt.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS;
        }
        // The posted lambda rereads gatt when it runs, so it uses whatever gatt is set at that
        // moment. descriptor.setValue runs even if gatt is null by then.
        return gattHandler.post(() -> {
            descriptor.setValue(value);
            BluetoothGatt current = this.gatt;
            if (current != null) {
                current.writeDescriptor(descriptor);
            }
        });
    }

    public void disconnect() {
        BluetoothGatt gatt = this.gatt;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** What the GATT events are handed to, on the callback thread. */
    public interface Callback {
        void onConnectionStateChange(int status, int newState);

        /**
         * Receives the raw List taken from getServices().
         */
        void onServicesDiscovered(int status, List services);

        void onCharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value, int status);

        void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

        void onValueChanged(BluetoothGattCharacteristic characteristic, byte[] value);

        /**
         * Carries no status, unlike onCharacteristicRead.
         */
        void onDescriptorRead(BluetoothGattDescriptor descriptor, byte[] value);

        void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status);

        void onMtuChanged(int mtu, int status);

        void onPhyUpdate();

        void onPhyRead();

        void onReliableWriteCompleted();

        void onServiceChanged();
    }
}
