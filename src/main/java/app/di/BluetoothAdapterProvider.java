/*
 * Dagger factory whose get calls BluetoothAdapter.getDefaultAdapter on every call; Holder supplies
 * one shared factory instance.
 */
package app.di;

import android.bluetooth.BluetoothAdapter;

import bleshadow.dagger.internal.Factory;

public final class BluetoothAdapterProvider implements Factory {
    
    @Override
    public final Object get() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static final class Holder {
        public static final BluetoothAdapterProvider INSTANCE = new BluetoothAdapterProvider();
    }
}
