package app.di;

import android.content.Context;

import java.util.concurrent.ExecutorService;

// Builds the dependency graph once; every provider is wired in the constructor.
public final class AppComponent {
    public u1.d_2 contextProvider;
    public v1.a_2<Boolean> boolFlagProvider;
    public CameraInfoSource preferences;
    public v1.a_2<i3.m_2> cameraInfoProvider;
    public v1.a_2<i3.n_2> cameraStateProvider;
    public i3.e0_2 cameraController;
    public d3.f0_2 frameSource;
    public d3.v0_2 previewBinder;
    public ScannerConfig scannerConfig;
    public SafeProvider lifecycleHandler;
    public b3.g_2 threadingHelper;
    public v1.a_2<ExecutorService> mainExecutorProvider;
    public v1.a_2<k6.o_2> backgroundClientProvider;
    public v1.a_2<h3.a_2> imageProvider;
    public SafeProvider resultHandler;
    public OrientationTracker orientationTracker;
    public i3.t_2 scanSession;
    public v1.a_2<g3.a0_2> analyzerProvider;
    public v1.a_2<k6.o_2> clientProvider;
    public v1.a_2<ExecutorService> executorProvider;
    public PermissionChecker permissionChecker;
    public v1.a_2<b3.n_2> decoderProvider;
    public SafeProvider licenseHandler;
    public d3.v0_2 viewfinderBinder;
    public v1.a_2<g3.c_2> scanOptionsProvider;
    public v1.a_2<i3.k_2> cameraTypeProvider;
    public ScanPipeline scanPipeline;
    public v1.a_2<ScanActivity> activityProvider;
    public final Context context;
    /**
     * Set by its initializer before the constructor body runs, so ContainerFieldProvider can read
     * it while the graph is still being built.
     */
    public final AppComponent self = this;
    public SafeProvider eventHandler;

    public AppComponent(Context context) {
        this.context = context;
        // Order matters: each field must be assigned before a later line passes it in, otherwise
        // that line captures null.
        u1.d_2 contextFactory = u1.d_2.a(context);
        this.contextProvider = contextFactory;
        ContextSource contextSource = new ContextSource(contextFactory);
        BackgroundSource backgroundProvider = new BackgroundSource(contextFactory);
        this.frameSource = new d3.f0_2(2, contextSource, backgroundProvider);
        // Providers passed through u1.b_2.a are stored wrapped; frameSource, cameraController and
        // previewBinder are kept bare.
        this.cameraInfoProvider = u1.b_2.a(new b3.g_2(contextFactory, 6));
        this.preferences = new CameraInfoSource(this.contextProvider);
        this.boolFlagProvider = u1.b_2.a(new CameraFrameProvider(this.contextProvider));
        ScanOptionsFactory scanOptionsFactory = ScanOptionsFactory.Holder.INSTANCE;
        CameraStateSource cameraStateSource = new CameraStateSource(this.preferences, this.boolFlagProvider);
        // d3.f0_2, d3.v0_2, b3.d_2, b3.g_2 and SafeProvider are each built several times with
        // different int arguments; keep each number with its line.
        this.cameraStateProvider = u1.b_2.a(new d3.f0_2(3, this.cameraInfoProvider, cameraStateSource));
        ScanFrameSource scanFrameSource = new ScanFrameSource(this.contextProvider);
        this.cameraController = new i3.e0_2(this.frameSource, this.cameraStateProvider, this.preferences, scanFrameSource);
        // Shares frameSource, cameraStateProvider and scanFrameSource with cameraController.
        this.previewBinder = new d3.v0_2(this.frameSource, this.cameraStateProvider, scanFrameSource, this.boolFlagProvider, 5);
        this.scannerConfig = new ScannerConfig(this.contextProvider);
        this.lifecycleHandler = new SafeProvider(this.scannerConfig, 6);
        this.threadingHelper = new b3.g_2(BluetoothAdapterProvider.Holder.INSTANCE, 7);
        this.mainExecutorProvider = u1.b_2.a(ExecutorSource.Holder.INSTANCE);
        this.backgroundClientProvider = u1.b_2.a(new TaskExecutorFactory(this.mainExecutorProvider));
        this.imageProvider = u1.b_2.a(new SafeProvider(this.backgroundClientProvider, 5));
        this.resultHandler = new SafeProvider(this.contextProvider, 0);
        // This one instance also feeds the scan session, analyzer module, pipeline module and
        // activity provider.
        this.orientationTracker = new OrientationTracker(this.cameraController, this.previewBinder);
        b3.d_2 analyzerModule = new b3.d_2(8, this.contextProvider, this.orientationTracker);
        AnalyzerFactory analyzerFactory = new AnalyzerFactory(analyzerModule);
        DefaultOptionsSource defaultOptions = DefaultOptionsSource.Holder.INSTANCE;
        this.scanSession = new i3.t_2(this.threadingHelper, this.resultHandler, analyzerFactory, this.orientationTracker);
        v1.a_2 decoderSource = u1.b_2.a(c3.c_2.a_2.a);
        // Receives this component while its constructor is still running; fields assigned below
        // are still null if read during this call.
        this.decoderProvider = u1.b_2.a(new b3.o_2(decoderSource, new ContainerFieldProvider(this)));
        v1.a_2 analyzerSource = u1.b_2.a(new ScanAnalyzerSource());
        this.scanOptionsProvider = u1.b_2.a(new b3.d_2(5, i3.k0_2.a_2.a, analyzerSource));
        b3.g_2 defaultOptionsModule = new b3.g_2(defaultOptions, 5);
        f3.s scanDecoder = new f3.s(1, this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule);
        this.licenseHandler = new SafeProvider(scanOptionsFactory, 3);
        // The alternate provider takes identical arguments and differs only in the final 2 versus
        // 3.
        d3.v0_2 injectionProvider = new d3.v0_2(this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule, this.licenseHandler, 2);
        d3.v0_2 alternateInjectionProvider = new d3.v0_2(this.threadingHelper, this.scanOptionsProvider, defaultOptionsModule, this.licenseHandler, 3);
        this.analyzerProvider = u1.b_2.a(new AnalyzerSelector(scanDecoder, injectionProvider, alternateInjectionProvider));
        b3.d_2 pipelineModule = new b3.d_2(6, this.threadingHelper, this.orientationTracker);
        // pipelineModule is passed directly and again wrapped with defaultOptions.
        this.scanPipeline = new ScanPipeline(pipelineModule, new d3.f0_2(1, pipelineModule, defaultOptions));
        this.eventHandler = new SafeProvider(this.decoderProvider, 4);
        this.clientProvider = u1.b_2.a(ParserProvider.Holder.INSTANCE);
        this.executorProvider = u1.b_2.a(ExecutorImpl.Holder.INSTANCE);
        // Shares mainExecutorProvider with backgroundClientProvider.
        this.permissionChecker = new PermissionChecker(this.mainExecutorProvider, this.clientProvider, this.executorProvider);
        this.viewfinderBinder = new d3.v0_2(this.threadingHelper, this.licenseHandler, this.scanOptionsProvider, this.eventHandler, 1);
        this.cameraTypeProvider = u1.b_2.a(new b3.d_2(7, this.cameraInfoProvider, new CameraTypeSource(this.preferences)));
        // Built last because it takes fifteen of the providers above, all of which must already be
        // assigned.
        this.activityProvider = u1.b_2.a(new ActivityProviderFactory(
                this.lifecycleHandler,
                this.threadingHelper,
                this.imageProvider,
                this.resultHandler,
                this.orientationTracker,
                this.scanSession,
                this.decoderProvider,
                this.analyzerProvider,
                this.scanPipeline,
                this.eventHandler,
                this.backgroundClientProvider,
                this.permissionChecker,
                this.viewfinderBinder,
                this.cameraStateProvider,
                this.cameraTypeProvider
        ));
    }
}
