/*
 * Wires every per-connection object from factories, drawing on the device's and the app's
 * providers, and exposes what a connection needs: the connect operation, the connection itself,
 * the GATT callback and the subscription watchers. Providers wrapped in DoubleCheck hold one
 * instance per ScanOptions. So the GATT callback, operation queue and disconnection router seen by
 * the connection, the disconnect operation and the watchers are the same objects. The constructor
 * must run to its end before any accessor is called, because the connection provider only gets its
 * delegate near the end.
 */
package app.di;

import bleshadow.dagger.internal.DelegateFactory;
import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.dagger.internal.SetBuilder;
import bleshadow.javax.inject.Provider;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideComputationSchedulerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideDisableNotificationValueFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideEnableIndicationValueFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideEnableNotificationValueFactory;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider;
import com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider_Factory;
import com.polidea.rxandroidble2.internal.connection.ConnectionComponent;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_GattWriteMtuOverheadFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_MinimumMtuFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideBluetoothGattFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideCharacteristicPropertiesParserFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideIllegalOperationHandlerFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvidesOperationTimeoutConfFactory;
import com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher;
import com.polidea.rxandroidble2.internal.connection.DescriptorWriter_Factory;
import com.polidea.rxandroidble2.internal.connection.DisconnectAction_Factory;
import com.polidea.rxandroidble2.internal.connection.DisconnectionRouter_Factory;
import com.polidea.rxandroidble2.internal.connection.IllegalOperationChecker_Factory;
import com.polidea.rxandroidble2.internal.connection.IllegalOperationMessageCreator_Factory;
import com.polidea.rxandroidble2.internal.connection.LoggingIllegalOperationHandler_Factory;
import com.polidea.rxandroidble2.internal.connection.LongWriteOperationBuilderImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuBasedPayloadSizeLimit_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuWatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NativeCallbackDispatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NotificationAndIndicationManager_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleConnectionImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback_Factory;
import com.polidea.rxandroidble2.internal.connection.ServiceDiscoveryManager_Factory;
import com.polidea.rxandroidble2.internal.connection.ThrowingIllegalOperationHandler_Factory;
import com.polidea.rxandroidble2.internal.logger.LoggerUtilBluetoothServices_Factory;
import com.polidea.rxandroidble2.internal.operations.ConnectOperation;
import com.polidea.rxandroidble2.internal.operations.ConnectOperation_Factory;
import com.polidea.rxandroidble2.internal.operations.DisconnectOperation_Factory;
import com.polidea.rxandroidble2.internal.operations.OperationsProviderImpl_Factory;
import com.polidea.rxandroidble2.internal.operations.ReadRssiOperation_Factory;
import com.polidea.rxandroidble2.internal.serialization.ConnectionOperationQueueImpl_Factory;
import com.polidea.rxandroidble2.internal.util.BleConnectionCompat;

import java.util.Set;

/**
 * The graph of one connection to a device, built by ScanOptionsBuilder from its three settings:
 * auto-connect, whether illegal operations are only logged, and the operation timeout.
 */
public final class ScanOptions implements ConnectionComponent {
    /**
     * The app-wide graph. Its providers feed the queue, callbacks and disconnect handling, and its
     * context backs each BleConnectionCompat.
     */
    public final AppComponent appComponent;
    /**
     * The device-level graph: the source of the MAC address, the BluetoothDevice, both timeouts
     * and the connection state listener.
     */
    public final ParserOptions parserOptions;
    /**
     * Kept boxed and unboxed only in connectOperation, so a null here fails there rather than at
     * construction.
     */
    public final Boolean autoConnect;
    public final Provider<BluetoothGattProvider> bluetoothGattProvider;
    public final Provider<RxBleGattCallback> gattCallbackProvider;
    /**
     * These are raw providers; the accessors below cast their results back to the element types.
     */
    public final Provider operationQueueProvider;
    public final Provider mtuWatcherProvider;
    public final Provider connectionProvider;
    public final Provider disconnectActionProvider;

    /**
     * operationTimeout and suppressOperationChecks go through InstanceFactory.create, which
     * rejects null, so both must be non-null. autoConnect is not checked here.
     */
    public ScanOptions(AppComponent app, ParserOptions device, Boolean autoConnect, Boolean suppressOperationChecks, Timeout operationTimeout) {
        this.appComponent = app;
        this.parserOptions = device;
        this.autoConnect = autoConnect;
        // Unwrapped factories like this one are not memoized: every get calls the underlying
        // module method or constructor again.
        Provider computation = ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create();
        Provider propertiesParser = ConnectionModule_ProvideCharacteristicPropertiesParserFactory.create();
        this.bluetoothGattProvider = DoubleCheck.provider(BluetoothGattProvider_Factory.create());
        // One router per connection, shared by the GATT callback and the operation queue so both
        // see the same disconnection.
        Provider disconnectionRouter = DoubleCheck.provider(DisconnectionRouter_Factory.create(device.macAddressProvider, app.threadingHelper, (Provider) app.resultHandler));
        this.gattCallbackProvider = DoubleCheck.provider(RxBleGattCallback_Factory.create(app.clientProvider, this.bluetoothGattProvider, disconnectionRouter, NativeCallbackDispatcher_Factory.create()));
        this.operationQueueProvider = DoubleCheck.provider(ConnectionOperationQueueImpl_Factory.create(device.macAddressProvider, disconnectionRouter, app.executorProvider, app.backgroundClientProvider));
        // Unwrapped, so the gatt is looked up from the shared BluetoothGattProvider on every get
        // rather than fixed at construction.
        Provider gatt = ConnectionModule_ProvideBluetoothGattFactory.create(this.bluetoothGattProvider);
        // The operation timeout is paired with the computation scheduler to form the timeout
        // configuration used by the operations and by RSSI reads.
        Provider timeout = ConnectionModule_ProvidesOperationTimeoutConfFactory.create(computation, InstanceFactory.create(operationTimeout));
        Provider operations = OperationsProviderImpl_Factory.create(this.gattCallbackProvider, gatt, LoggerUtilBluetoothServices_Factory.create(propertiesParser), timeout,
                app.backgroundClientProvider, computation, ReadRssiOperation_Factory.create(this.gattCallbackProvider, gatt, timeout));
        Provider serviceDiscovery = DoubleCheck.provider(ServiceDiscoveryManager_Factory.create(this.operationQueueProvider, gatt, operations));
        Provider descriptorWriter = DoubleCheck.provider(DescriptorWriter_Factory.create(this.operationQueueProvider, operations));
        Provider notifications = DoubleCheck.provider(NotificationAndIndicationManager_Factory.create(ClientComponent_ClientModule_ProvideEnableNotificationValueFactory.create(),
                ClientComponent_ClientModule_ProvideEnableIndicationValueFactory.create(), ClientComponent_ClientModule_ProvideDisableNotificationValueFactory.create(),
                gatt, this.gattCallbackProvider, descriptorWriter));
        this.mtuWatcherProvider = DoubleCheck.provider(MtuWatcher_Factory.create(this.gattCallbackProvider, ConnectionModule_MinimumMtuFactory.create()));
        // A placeholder breaks a cycle. The payload size limit and the long-write builder need the
        // connection, and the connection needs the long-write builder, so they get this
        // placeholder now and the real provider is set below.
        DelegateFactory connection = new DelegateFactory();
        this.connectionProvider = connection;
        Provider payloadSizeLimit = DoubleCheck.provider(MtuBasedPayloadSizeLimit_Factory.create(connection, ConnectionModule_GattWriteMtuOverheadFactory.create()));
        Provider longWrite = LongWriteOperationBuilderImpl_Factory.create(this.operationQueueProvider, payloadSizeLimit, connection, operations);
        Provider messageCreator = IllegalOperationMessageCreator_Factory.create(propertiesParser);
        // Chooses the logging or the throwing handler from suppressOperationChecks. Both build
        // their messages with the same message creator, which reads characteristic properties
        // through the properties parser factory.
        Provider illegalOperationHandler = ConnectionModule_ProvideIllegalOperationHandlerFactory.create(InstanceFactory.create(suppressOperationChecks),
                LoggingIllegalOperationHandler_Factory.create(messageCreator), ThrowingIllegalOperationHandler_Factory.create(messageCreator));
        // Must happen before anyone calls connectionProvider.get(), because a DelegateFactory with
        // no delegate throws IllegalStateException on get. The DoubleCheck wrapper makes the
        // connection one instance per ScanOptions.
        DelegateFactory.setDelegate(connection, DoubleCheck.provider(RxBleConnectionImpl_Factory.create(this.operationQueueProvider, this.gattCallbackProvider, gatt,
                serviceDiscovery, notifications, this.mtuWatcherProvider, descriptorWriter, operations, longWrite, app.backgroundClientProvider,
                IllegalOperationChecker_Factory.create(illegalOperationHandler))));
        Provider disconnectOperation = DisconnectOperation_Factory.create(this.gattCallbackProvider, this.bluetoothGattProvider, device.macAddressProvider, app.scannerConfig,
                app.backgroundClientProvider, device.disconnectTimeoutProvider, device.connectionStateListenerProvider);
        // Memoized, so the disconnect action placed in the watcher set is one instance per
        // ScanOptions.
        this.disconnectActionProvider = DoubleCheck.provider(DisconnectAction_Factory.create(app.imageProvider, disconnectOperation));
    }

    @Override
    public ConnectOperation connectOperation() {
        // Builds a new operation on every call, with a fresh BleConnectionCompat over the app
        // context. The GATT callback and the BluetoothGattProvider are the shared ones, and the
        // connect timeout is read from the device graph at call time.
        return ConnectOperation_Factory.newInstance(this.parserOptions.bluetoothDeviceProvider.get(), new BleConnectionCompat(this.appComponent.context),
                this.gattCallbackProvider.get(), this.bluetoothGattProvider.get(), this.parserOptions.connectTimeout(), this.autoConnect.booleanValue(),
                this.parserOptions.connectionStateListenerProvider.get());
    }

    @Override
    public RxBleConnection rxBleConnection() {
        // The cast is needed because the provider is raw. The first call creates the connection
        // and later calls return the same one.
        return (RxBleConnection) this.connectionProvider.get();
    }

    @Override
    public RxBleGattCallback gattCallback() {
        return this.gattCallbackProvider.get();
    }

    @Override
    public Set<ConnectionSubscriptionWatcher> connectionSubscriptionWatchers() {
        // Each get returns the memoized instance, so the set holds the same MTU watcher,
        // disconnect action and operation queue that the rest of the graph uses. The builder is
        // sized for exactly these three entries.
        return SetBuilder.<ConnectionSubscriptionWatcher>newSetBuilder(3)
                .add((ConnectionSubscriptionWatcher) this.mtuWatcherProvider.get())
                .add((ConnectionSubscriptionWatcher) this.disconnectActionProvider.get())
                .add((ConnectionSubscriptionWatcher) this.operationQueueProvider.get())
                .build();
    }
}
