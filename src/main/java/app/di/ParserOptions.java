/*
 * Wires the per-device providers in the constructor in dependency order. The MAC address feeds the
 * BluetoothDevice provider, and that provider, the connector and the connection-state relay feed
 * the device provider. provideDevice() asks the cached device provider, so every call on one graph
 * returns the same device object. The relay is created once per graph, so the device and the
 * state-change listener share it.
 */
package app.di;

import android.bluetooth.BluetoothDevice;

import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.Factory;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.javax.inject.Provider;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideComputationSchedulerFactory;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.internal.DeviceComponent;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideBluetoothDeviceFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateChangeListenerFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateRelayFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvidesConnectTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.DeviceModule_ProvidesDisconnectTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.RxBleDeviceImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.ConnectionComponent;
import com.polidea.rxandroidble2.internal.connection.ConnectionStateChangeListener;
import com.polidea.rxandroidble2.internal.connection.ConnectorImpl_Factory;
import com.polidea.rxandroidble2.internal.operations.TimeoutConfiguration;

/**
 * The graph of one device (one MAC address): the device object, its connector and its connection
 * state. Each connection gets its own graph from a ScanOptionsBuilder.
 */
public final class ParserOptions implements DeviceComponent {
    public final AppComponent appComponent;
    public final Factory<String> macAddressProvider;
    public final Provider<BluetoothDevice> bluetoothDeviceProvider;
    public final Provider<ConnectionComponent.Builder> connectionBuilderProvider;
    public final Provider<BehaviorRelay<RxBleConnection.RxBleConnectionState>> connectionStateRelayProvider;
    public final Provider deviceProvider;
    public final Provider<ConnectionStateChangeListener> connectionStateListenerProvider;
    public final Provider<TimeoutConfiguration> disconnectTimeoutProvider;

    public ParserOptions(AppComponent appComponent, String macAddress) {
        this.appComponent = appComponent;
        // Wraps the fixed address as a factory that returns the same string on every get().
        this.macAddressProvider = InstanceFactory.create(macAddress);
        this.bluetoothDeviceProvider = DeviceModule_ProvideBluetoothDeviceFactory.create(this.macAddressProvider, appComponent.threadingHelper);
        // Not cached: each get() builds a new ScanOptionsBuilder with this graph as its parent.
        this.connectionBuilderProvider = () -> new ScanOptionsBuilder(appComponent, this);
        // Unscoped, and kept only as a local input to deviceProvider.
        ConnectorImpl_Factory connector = ConnectorImpl_Factory.create(appComponent.imageProvider, this.connectionBuilderProvider, appComponent.clientProvider);
        // DoubleCheck caches the first instance, so all users within this graph share one relay.
        this.connectionStateRelayProvider = DoubleCheck.provider(DeviceModule_ProvideConnectionStateRelayFactory.create());
        // Also wrapped in DoubleCheck, giving one RxBleDevice per graph.
        this.deviceProvider = DoubleCheck.provider((Provider) RxBleDeviceImpl_Factory.create(this.bluetoothDeviceProvider, (Provider) connector,
                this.connectionStateRelayProvider, appComponent.cameraTypeProvider));
        // The listener is built from the same cached relay.
        this.connectionStateListenerProvider = DoubleCheck.provider(DeviceModule_ProvideConnectionStateChangeListenerFactory.create(this.connectionStateRelayProvider));
        // Unscoped, so each get() yields a new disconnect timeout configuration.
        this.disconnectTimeoutProvider = DeviceModule_ProvidesDisconnectTimeoutConfFactory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
    }

    /**
     * Builds a new connect timeout configuration on every call, directly rather than through a
     * provider.
     */
    public TimeoutConfiguration connectTimeout() {
        return DeviceModule_ProvidesConnectTimeoutConfFactory.providesConnectTimeoutConf(
                ClientComponent_ClientModule_ProvideComputationSchedulerFactory.provideComputationScheduler());
    }

    @Override
    public RxBleDevice provideDevice() {
        // The cast is needed because deviceProvider is a raw Provider.
        return (RxBleDevice) this.deviceProvider.get();
    }
}
