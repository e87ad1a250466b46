/*
 * Wires the object graph for an RxAndroidBle client by hand. The constructor creates each Dagger
 * factory in dependency order, starting from the Android Context, and ends with activityProvider,
 * which yields the RxBleClient. Factories wrapped in DoubleCheck.provider return one shared
 * instance per component after their first get; unwrapped ones get no such caching here. Many
 * factories receive the device-SDK factory alongside API-level variants to choose from. The fields
 * keep intermediate providers reachable, and ContainerFieldProvider reads the component back
 * through self.
 */
package app.di;

import android.content.Context;

import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.Factory;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.javax.inject.Provider;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothInteractionExecutorServiceFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothInteractionSchedulerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothManagerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideComputationSchedulerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideConnectionQueueExecutorServiceFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideContentResolverFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideDeviceSdkFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideIsAndroidWearFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideIsConnectableCheckerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideIsNearbyPermissionNeverForLocationFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideLocationManagerFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideLocationServicesStatusFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideRecommendedConnectRuntimePermissionNamesFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideScanSetupProviderFactory;
import com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideTargetSdkFactory;
import com.polidea.rxandroidble2.RxBleAdapterStateObservable_Factory;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleClientImpl_Factory;
import com.polidea.rxandroidble2.internal.RxBleDeviceProvider;
import com.polidea.rxandroidble2.internal.RxBleDeviceProvider_Factory;
import com.polidea.rxandroidble2.internal.cache.DeviceComponentCache_Factory;
import com.polidea.rxandroidble2.internal.scan.AndroidScanObjectsConverter_Factory;
import com.polidea.rxandroidble2.internal.scan.BackgroundScannerImpl_Factory;
import com.polidea.rxandroidble2.internal.scan.InternalScanResultCreator;
import com.polidea.rxandroidble2.internal.scan.InternalScanResultCreator_Factory;
import com.polidea.rxandroidble2.internal.scan.InternalToExternalScanResultConverter_Factory;
import com.polidea.rxandroidble2.internal.scan.IsConnectableCheckerApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.IsConnectableCheckerApi26_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi24_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSettingsEmulator_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilder;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi18_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi21_Factory;
import com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi23_Factory;
import com.polidea.rxandroidble2.internal.serialization.ClientOperationQueue;
import com.polidea.rxandroidble2.internal.serialization.ClientOperationQueueImpl_Factory;
import com.polidea.rxandroidble2.internal.util.BluetoothManagerWrapper_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerConnectPermission;
import com.polidea.rxandroidble2.internal.util.CheckerConnectPermission_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerLocationProvider_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerPermission;
import com.polidea.rxandroidble2.internal.util.CheckerPermission_Factory;
import com.polidea.rxandroidble2.internal.util.CheckerScanPermission;
import com.polidea.rxandroidble2.internal.util.CheckerScanPermission_Factory;
import com.polidea.rxandroidble2.internal.util.ClientStateObservable_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesOkObservableApi23Factory_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi18_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi23_Factory;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi31_Factory;
import com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper_Factory;
import com.polidea.rxandroidble2.internal.util.ScanRecordParser_Factory;

import io.reactivex.Scheduler;

import java.util.concurrent.ExecutorService;

// Builds the dependency graph once; every provider is wired in the constructor.
public final class AppComponent {
    /**
     * Same object as the constructor's local contextFactory; every later factory that needs the
     * Context reads it through this field or that local.
     */
    public Factory<Context> contextProvider;
    /**
     * Memoized nearby-permission flag; it feeds both the scan permission names and the API 31
     * location status.
     */
    public Provider<Boolean> boolFlagProvider;
    /**
     * Unwrapped target SDK factory, read by the scan and connect permission-name factories and by
     * the API 23 location status.
     */
    public ClientComponent_ClientModule_ProvideTargetSdkFactory preferences;
    /**
     * Single CheckerPermission shared by both permission checkers, cameraStateProvider and
     * cameraTypeProvider.
     */
    public Provider<CheckerPermission> cameraInfoProvider;
    public Provider<CheckerScanPermission> cameraStateProvider;
    public LocationServicesStatusApi23_Factory cameraController;
    public CheckerLocationProvider_Factory frameSource;
    public LocationServicesStatusApi31_Factory previewBinder;
    public ClientComponent_ClientModule_ProvideBluetoothManagerFactory scannerConfig;
    public BluetoothManagerWrapper_Factory lifecycleHandler;
    public RxBleAdapterWrapper_Factory threadingHelper;
    /**
     * One executor shared by the scheduler in backgroundClientProvider and handed to
     * PermissionChecker.
     */
    public Provider<ExecutorService> mainExecutorProvider;
    public Provider<Scheduler> backgroundClientProvider;
    public Provider<ClientOperationQueue> imageProvider;
    public RxBleAdapterStateObservable_Factory resultHandler;
    public ClientComponent_ClientModule_ProvideLocationServicesStatusFactory orientationTracker;
    public ClientStateObservable_Factory scanSession;
    public Provider<ScanSetupBuilder> analyzerProvider;
    public Provider<Scheduler> clientProvider;
    public Provider<ExecutorService> executorProvider;
    public PermissionChecker permissionChecker;
    public Provider<RxBleDeviceProvider> decoderProvider;
    public AndroidScanObjectsConverter_Factory licenseHandler;
    public BackgroundScannerImpl_Factory viewfinderBinder;
    /**
     * One InternalScanResultCreator reused by all three scan setup builders and by the background
     * scanner.
     */
    public Provider<InternalScanResultCreator> scanOptionsProvider;
    public Provider<CheckerConnectPermission> cameraTypeProvider;
    public ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory scanPipeline;
    public Provider<RxBleClient> activityProvider;
    public final Context context;
    /**
     * Lets ContainerFieldProvider reach this component; field initializers run before the
     * constructor body, so it is already set when that provider is created.
     */
    public final AppComponent self = this;
    public InternalToExternalScanResultConverter_Factory eventHandler;

    /**
     * The order of statements matters because factories take earlier providers as arguments when
     * they are created, so a field read before it is assigned would be passed as null; for example
     * decoderProvider must exist before eventHandler is created.
     */
    public AppComponent(Context context) {
        this.context = context;
        Factory<Context> contextFactory = InstanceFactory.create(context);
        this.contextProvider = contextFactory;
        // The content-resolver and location-manager factories both read the Context and exist only
        // to build frameSource.
        ClientComponent_ClientModule_ProvideContentResolverFactory contextSource = ClientComponent_ClientModule_ProvideContentResolverFactory.create(contextFactory);
        ClientComponent_ClientModule_ProvideLocationManagerFactory backgroundProvider = ClientComponent_ClientModule_ProvideLocationManagerFactory.create(contextFactory);
        this.frameSource = CheckerLocationProvider_Factory.create(contextSource, backgroundProvider);
        // Providers passed through DoubleCheck.provider are stored wrapped; frameSource,
        // cameraController and previewBinder are kept bare.
        this.cameraInfoProvider = DoubleCheck.provider(CheckerPermission_Factory.create(contextFactory));
        this.preferences = ClientComponent_ClientModule_ProvideTargetSdkFactory.create(this.contextProvider);
        this.boolFlagProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideIsNearbyPermissionNeverForLocationFactory.create(this.contextProvider));
        // Device SDK factory, passed to every factory below that receives API-level variants, such
        // as the location status, scan setup and precondition verifier factories.
        ClientComponent_ClientModule_ProvideDeviceSdkFactory scanOptionsFactory = ClientComponent_ClientModule_ProvideDeviceSdkFactory.create();
        // Permission names for scanning depend on the device SDK, the target SDK and the
        // nearby-permission flag together.
        ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory cameraStateSource = ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory.create(scanOptionsFactory, this.preferences, this.boolFlagProvider);
        // Needs cameraInfoProvider, so it must follow that assignment; being memoized, one
        // CheckerScanPermission serves both location status variants and the client.
        this.cameraStateProvider = DoubleCheck.provider(CheckerScanPermission_Factory.create(this.cameraInfoProvider, cameraStateSource));
        ClientComponent_ClientModule_ProvideIsAndroidWearFactory scanFrameSource = ClientComponent_ClientModule_ProvideIsAndroidWearFactory.create(this.contextProvider, scanOptionsFactory);
        // The API 23 and API 31 variants share frameSource, cameraStateProvider and the wear flag;
        // only API 23 takes the target and device SDK, and only API 31 takes the nearby flag.
        this.cameraController = LocationServicesStatusApi23_Factory.create(this.frameSource, this.cameraStateProvider, this.preferences, scanOptionsFactory, scanFrameSource);
        this.previewBinder = LocationServicesStatusApi31_Factory.create(this.frameSource, this.cameraStateProvider, scanFrameSource, this.boolFlagProvider);
        this.scannerConfig = ClientComponent_ClientModule_ProvideBluetoothManagerFactory.create(this.contextProvider);
        this.lifecycleHandler = BluetoothManagerWrapper_Factory.create(this.scannerConfig);
        // The adapter comes from the shared BluetoothAdapterProvider instance rather than from a
        // Context-based factory.
        this.threadingHelper = RxBleAdapterWrapper_Factory.create(BluetoothAdapterProvider.Holder.INSTANCE);
        // Executor, scheduler and operation queue form a chain, each built on the one before and
        // each memoized, so all queued client operations run through one executor-backed
        // scheduler.
        this.mainExecutorProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideBluetoothInteractionExecutorServiceFactory.create());
        this.backgroundClientProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideBluetoothInteractionSchedulerFactory.create(this.mainExecutorProvider));
        this.imageProvider = DoubleCheck.provider((Provider) ClientOperationQueueImpl_Factory.create(this.backgroundClientProvider));
        this.resultHandler = RxBleAdapterStateObservable_Factory.create(this.contextProvider);
        // Combines the device SDK with the API 18, API 23 (cameraController) and API 31
        // (previewBinder) variants; the result feeds the OK observable, client state, precondition
        // checks and the client.
        this.orientationTracker = ClientComponent_ClientModule_ProvideLocationServicesStatusFactory.create(scanOptionsFactory, LocationServicesStatusApi18_Factory.create(), this.cameraController, this.previewBinder);
        LocationServicesOkObservableApi23Factory_Factory analyzerModule = LocationServicesOkObservableApi23Factory_Factory.create(this.contextProvider, this.orientationTracker);
        ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory analyzerFactory = ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory.create(scanOptionsFactory, analyzerModule);
        // Computation scheduler factory shared by the client state observable, the scan settings
        // emulator and the API 24 precondition verifier.
        ClientComponent_ClientModule_ProvideComputationSchedulerFactory defaultOptions = ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create();
        this.scanSession = ClientStateObservable_Factory.create(this.threadingHelper, (Provider) this.resultHandler, analyzerFactory, this.orientationTracker, defaultOptions);
        // Memoized device component cache, held only in this local and given to the device
        // provider.
        Provider decoderSource = DoubleCheck.provider(DeviceComponentCache_Factory.create());
        // ContainerFieldProvider receives this before construction finishes; its get reads the
        // component only when it is called.
        this.decoderProvider = DoubleCheck.provider(RxBleDeviceProvider_Factory.create(decoderSource, new ContainerFieldProvider(this)));
        // Connectable checker built from the device SDK and the API 18 and API 26 variants,
        // memoized, and used only by the scan result creator.
        Provider analyzerSource = DoubleCheck.provider(ClientComponent_ClientModule_ProvideIsConnectableCheckerFactory.create(scanOptionsFactory, IsConnectableCheckerApi18_Factory.create(), IsConnectableCheckerApi26_Factory.create()));
        this.scanOptionsProvider = DoubleCheck.provider(InternalScanResultCreator_Factory.create(ScanRecordParser_Factory.create(), analyzerSource));
        ScanSettingsEmulator_Factory defaultOptionsModule = ScanSettingsEmulator_Factory.create(defaultOptions);
        // The three scan setup builders share the adapter, the result creator and the settings
        // emulator; the API 21 and 23 ones also take the scan objects converter, and all three go
        // into the memoized analyzerProvider.
        ScanSetupBuilderImplApi18_Factory scanDecoder = ScanSetupBuilderImplApi18_Factory.create(this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule);
        this.licenseHandler = AndroidScanObjectsConverter_Factory.create(scanOptionsFactory);
        // The alternate provider takes identical arguments and differs only in its API level, 21
        // versus 23.
        ScanSetupBuilderImplApi21_Factory injectionProvider = ScanSetupBuilderImplApi21_Factory.create(this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule, this.licenseHandler);
        ScanSetupBuilderImplApi23_Factory alternateInjectionProvider = ScanSetupBuilderImplApi23_Factory.create(this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule, this.licenseHandler);
        this.analyzerProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideScanSetupProviderFactory.create(scanOptionsFactory, scanDecoder, injectionProvider, alternateInjectionProvider));
        // The API 24 precondition verifier wraps the API 18 one plus the computation scheduler,
        // and both reach scanPipeline together with the device SDK.
        ScanPreconditionsVerifierApi18_Factory pipelineModule = ScanPreconditionsVerifierApi18_Factory.create(this.threadingHelper, this.orientationTracker);
        this.scanPipeline = ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory.create(scanOptionsFactory, pipelineModule, ScanPreconditionsVerifierApi24_Factory.create(pipelineModule, defaultOptions));
        // Needs decoderProvider, which is why it comes after the device provider; it is passed to
        // both the background scanner and the client.
        this.eventHandler = InternalToExternalScanResultConverter_Factory.create(this.decoderProvider);
        // ParserProvider builds a new single-thread scheduler on each get; DoubleCheck reduces
        // that to one scheduler for this component.
        this.clientProvider = DoubleCheck.provider(ParserProvider.Holder.INSTANCE);
        this.executorProvider = DoubleCheck.provider(ClientComponent_ClientModule_ProvideConnectionQueueExecutorServiceFactory.create());
        // Built directly from three memoized providers rather than through a factory, so this
        // constructor creates exactly one PermissionChecker and it is passed to the client.
        this.permissionChecker = new PermissionChecker(this.mainExecutorProvider, this.clientProvider, this.executorProvider);
        this.viewfinderBinder = BackgroundScannerImpl_Factory.create(this.threadingHelper, this.licenseHandler, this.scanOptionsProvider, (Provider) this.eventHandler);
        // The connect permission checker shares cameraInfoProvider with cameraStateProvider; its
        // permission names depend only on the device and target SDK.
        this.cameraTypeProvider = DoubleCheck.provider(CheckerConnectPermission_Factory.create(this.cameraInfoProvider, ClientComponent_ClientModule_ProvideRecommendedConnectRuntimePermissionNamesFactory.create(scanOptionsFactory, this.preferences)));
        // The sixteen arguments are positional and must match the parameter order of
        // RxBleClientImpl_Factory.create; the raw casts only widen to Provider. Being memoized,
        // every get returns the same client.
        this.activityProvider = DoubleCheck.provider((Provider) RxBleClientImpl_Factory.create(
                this.lifecycleHandler,
                this.threadingHelper,
                this.imageProvider,
                (Provider) this.resultHandler,
                ScanRecordParser_Factory.create(),
                this.orientationTracker,
                this.scanSession,
                this.decoderProvider,
                this.analyzerProvider,
                this.scanPipeline,
                (Provider) this.eventHandler,
                this.backgroundClientProvider,
                this.permissionChecker,
                (Provider) this.viewfinderBinder,
                this.cameraStateProvider,
                this.cameraTypeProvider
        ));
    }
}
