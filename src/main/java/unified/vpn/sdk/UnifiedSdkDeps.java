/*
 * Builds the SDK's object graph and publishes it through the DepsLocator singleton, so other code
 * can later fetch shared instances by class. configure reads the external dependency description
 * from resources and creates the key-value storage first, because most later objects take it. It
 * then registers each component after whatever that component needs has been created. Optional
 * pluggable parts come from class specs, which safeInflate turns into an instance or null, and
 * each is paired with a built-in alternative. executor maps a callback mode to the executor that
 * callbacks run on.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolts.Task;
import com.anchorfree.toolkit.clz.ClassInflator;
import com.anchorfree.toolkit.clz.ClassSpec;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds only static helpers; the public constructor creates no state.
 */
class UnifiedSdkDeps {

    public UnifiedSdkDeps() {
    }

    /**
     * Creates the remote VPN client with its callbacks run in background mode and a
     * RemoteVpnListenerImpl as listener; configure wraps the result in RemoteVpnBolts before
     * registering it.
     */
    @NonNull
    private static RemoteVpn buildRemoteVpn(@NonNull Context context) {
        return new RemoteVpn.Builder(context)
                .runCallbacksOn(RemoteVpn.Builder.CallbackMode.BACKGROUND)
                .withListener(new RemoteVpnListenerImpl())
                .build();
    }

    /**
     * Must run before anything calls DepsLocator.instance().provide for these types, since they
     * are all registered here. UnifiedSdkGlobal's constructor, for one, provides KeyValueStorage,
     * UnifiedSdkConfigSource and others set up below. Each call builds fresh instances and new
     * executors.
     */
    public static void configure(@NonNull Context context) {
        ResourceReader reader = new ResourceReader(context);
        Gson gson = SwitchableCredentialsSource.getGson();
        // The DepsData read here carries the optional class specs for the storage, HTTP
        // configurer, URL rotator factory and notification delegate used below, and for the logger
        // used in UnifiedSdkGlobal.
        DepsData depsData = new ExternalDepsProvider(reader, gson).read();
        // Comes before every other registration because this storage is passed to remote config,
        // report URL prefs, both Cnl repositories, device ID storage, the remote config loader
        // factory and the token and credential repository factories.
        KeyValueStorage keyValueStorage = getKeyValueStorage(context, depsData);
        DepsLocator.instance().registerSingleton(
                CarrierDepsHolder.class,
                new CarrierDepsHolder()
        );
        DepsLocator.instance().registerSingleton(DepsData.class, depsData);

        DepsLocator.instance().registerSingleton(ServerIpsRotator.class, new RoundRobinIpsRotator());

        // Null when DepsData has no configurer spec or inflating it throws; registerSingletonOr
        // also receives HttpClientConfigurer.EMPTY as the alternative.
        HttpClientConfigurer httpClientConfigurer = safeInflate(depsData.getOkHttpConfigurer());
        DepsLocator.instance().registerSingletonOr(
                HttpClientConfigurer.class,
                httpClientConfigurer,
                HttpClientConfigurer.EMPTY
        );

        RemoteConfigAccess remoteConfigAccess = new RemoteConfigAccess(keyValueStorage);
        DepsLocator.instance().registerSingleton(
                RemoteConfigAccess.class, remoteConfigAccess
        );
        DepsLocator.instance().registerSingleton(Gson.class, gson);

        EventBus eventBus = new EventBus(context);
        DepsLocator.instance().registerSingleton(EventBus.class, eventBus);
        // The config source gets its own single-thread executor; this one instance goes to the URL
        // rotator factory, CredsSourcePicker and CnlSwitchHandler, and is registered further down.
        UnifiedSdkConfigSource configSource = new UnifiedSdkConfigSource(Executors.newSingleThreadExecutor(), reader);

        ReportUrlPrefs urlStorage = new ReportUrlPrefs(keyValueStorage);
        DepsLocator.instance().registerSingleton(ReportUrlPrefs.class, urlStorage);

        // The rotator factory spec is inflated inline, with DefaultUrlRotatorFactory as the
        // alternative; Java evaluates arguments eagerly, so the default is constructed even when
        // an inflated factory exists.
        DepsLocator.instance().registerSingletonOr(
                UrlRotatorFactory.class,
                safeInflate(depsData.getRotatorFactoryClassSpec()),
                new DefaultUrlRotatorFactory(
                        urlStorage,
                        gson,
                        remoteConfigAccess,
                        reader,
                        configSource
                )
        );
        DepsLocator.instance().registerSingleton(RetryService.class, new RetryService());


        RemoteVpnBolts remoteVpnBolts = new RemoteVpnBolts(
                buildRemoteVpn(context)
        );

        DepsLocator.instance().registerSingleton(RemoteVpnBolts.class, remoteVpnBolts);

        DepsLocator.instance().registerSingleton(UnifiedSdkConfigSource.class, configSource);
        DepsLocator.instance().registerSingleton(ResourceReader.class, reader);
        DepsLocator.instance().registerSingleton(
                ReconnectTransportConfigReader.class,
                new ReconnectTransportConfigReader(reader)
        );


        // The same DEFAULT factory that creates this observer is later handed to
        // NetworkTypeSourceFactory.
        ConnectionObserverFactory connectionObserverFactory = ConnectionObserverFactory.DEFAULT;
        ConnectionObserver connectionObserver = connectionObserverFactory.create(
                context,
                Executors.newSingleThreadScheduledExecutor()
        );
        DepsLocator.instance().registerSingleton(ConnectionObserver.class, connectionObserver);

        // Local repository first, then remote; CombinedCnlRepository receives them in this order.
        ArrayList<CnlRepository> cnlRepositories = new ArrayList<>();
        cnlRepositories.add(new CnlLocalRepository(gson, keyValueStorage));
        cnlRepositories.add(new CnlRemoteRepository(reader, keyValueStorage));

        CombinedCnlRepository cnlRepository = new CombinedCnlRepository(cnlRepositories);
        BaseNetworkStatusProvider baseNetworkStatusProvider = BaseNetworkStatusProvider.create(
                context,
                eventBus,
                connectionObserver
        );
        CnlConfigService cnlConfigService =
                new CnlConfigService(baseNetworkStatusProvider, cnlRepository);
        DepsLocator.instance().registerSingleton(CnlConfigService.class, cnlConfigService);
        DepsLocator.instance().registerSingleton(
                BaseNetworkStatusProvider.class,
                baseNetworkStatusProvider
        );

        SwitcherParametersReader switcherParametersReader = new SwitcherParametersReader(gson);
        DepsLocator.instance().registerSingleton(
                SwitcherParametersReader.class,
                switcherParametersReader
        );
        DepsLocator.instance().registerSingleton(
                TransportFallbackHandler.class,
                new TransportFallbackHandler(switcherParametersReader)
        );

        DepsLocator.instance().registerSingleton(
                CaptivePortalReconnectionHandler.class,
                new CaptivePortalReconnectionHandler(3)
        );
        DepsLocator.instance().registerSingleton(
                SdkConfigRotatorExceptionHandler.class,
                new SdkConfigRotatorExceptionHandler(3)
        );

        NetworkTypeSourceFactory networkTypeSourceFactory = new NetworkTypeSourceFactory(
                context,
                new ManagerProvider(context),
                connectionObserverFactory
        );
        DepsLocator.instance().registerSingleton(NetworkTypeSourceFactory.class, networkTypeSourceFactory);

        DeviceIdStorage deviceIdStorage = new DeviceIdStorage(keyValueStorage);
        DeviceIDProvider deviceIDProvider = new DeviceIDProvider(context, deviceIdStorage);
        SwitchableSourceFactory switchableSourceFactory = new SwitchableSourceFactory(
                context,
                networkTypeSourceFactory
        );
        DepsLocator.instance().registerSingleton(SwitchableSourceFactory.class, switchableSourceFactory);

        DepsLocator.instance().registerSingleton(DeviceIDProvider.class, deviceIDProvider);
        DepsLocator.instance().registerSingleton(
                CredsSourcePicker.class,
                new CredsSourcePicker(configSource, switchableSourceFactory)
        );

        // Registered through registerFactory with a factory object rather than a ready instance,
        // as are SdkNetworkLayer, the repositories and the API types below.
        DepsLocator.instance().registerFactory(
                RemoteConfigLoader.class,
                new RemoteConfigLoaderFactory(gson, keyValueStorage, eventBus)
        );

        RemoteDaemonService remoteDaemonService = new RemoteDaemonService(context);
        UcrTrackerFactory ucrTrackerFactory = new UcrTrackerFactory(remoteDaemonService);
        DepsLocator.instance().registerSingleton(RemoteDaemonService.class, remoteDaemonService);
        DepsLocator.instance().registerSingleton(UcrTrackerFactory.class, ucrTrackerFactory);

        DepsLocator.instance().registerFactory(
                SdkNetworkLayer.class,
                new SdkNetworkLayerFactory(context)
        );

        // Fetches ConnectionObserver back from the locator, which depends on its registration
        // earlier in this method.
        CnlSwitchHandler cnlSwitchHandler = new CnlSwitchHandler(
                cnlConfigService,
                DepsLocator.instance().provide(ConnectionObserver.class),
                eventBus,
                configSource,
                Executors.newSingleThreadExecutor()
        );
        DepsLocator.instance().registerSingleton(CnlSwitchHandler.class, cnlSwitchHandler);

        // Null when the spec is absent or cannot be inflated. The default delegate is also
        // registered under its own class, so it stays reachable whichever one registerSingletonOr
        // receives first.
        NotificationDelegate externalNotificationDelegate = safeInflate(depsData.getNotificationDelegate());

        DefaultNotificationDelegate defaultNotificationDelegate = new DefaultNotificationDelegate(
                cnlSwitchHandler
        );
        DepsLocator.instance().registerSingleton(DefaultNotificationDelegate.class, defaultNotificationDelegate);

        DepsLocator.instance().registerSingletonOr(
                NotificationDelegate.class,
                externalNotificationDelegate,
                defaultNotificationDelegate
        );

        DepsLocator.instance().registerSingleton(Tracker.class, Tracker.Companion.getINSTANCE());
        DepsLocator.instance().registerSingleton(
                PartnerCelpher.class,
                new PartnerCelpher(context)
        );
        DepsLocator.instance().registerFactory(
                AccessTokenRepository.class,
                new AccessTokenRepositoryFactory(keyValueStorage)
        );
        DepsLocator.instance().registerFactory(
                CredentialsRepository.class,
                new CredentialsRepositoryFactory(keyValueStorage)
        );
        DepsLocator.instance().registerFactory(
                SdkApi.class,
                new SdkApiFactory(context)
        );

        DepsLocator.instance().registerFactory(
                CarrierBackend.class,
                new CarrierBackendFactory()
        );

        // getAppVersion returns a raw Pair; its first element is cast to String for
        // PartnerApiFactory, so a non-String value there would throw ClassCastException during
        // configure.
        Pair appVersion = AndroidExtensions.getAppVersion(context);
        DepsLocator.instance().registerFactory(
                PartnerApi.class,
                new PartnerApiFactory(
                        context,
                        (String) appVersion.first,
                        "5.0.9"
                )
        );
    }

    /**
     * Creates the built-in storage up front and passes it as the alternative to the inflated spec;
     * the value registerSingletonOr returns is what configure hands to every later object that
     * needs storage.
     */
    @NonNull
    private static KeyValueStorage getKeyValueStorage(
            @NonNull Context context,
            @NonNull DepsData depsData
    ) {
        KeyValueStorageImpl storageCompanion = new KeyValueStorageImpl(context);
        return DepsLocator.instance().registerSingletonOr(
                KeyValueStorage.class,
                safeInflate(depsData.getKeyValueStorageClassSpec()),
                storageCompanion
        );
    }


    /**
     * Returns null for a null spec and also when inflation throws anything, Errors included, so
     * callers cannot tell the two cases apart and must supply their own default.
     */
    @Nullable
    public static <T> T safeInflate(@Nullable ClassSpec<T> classSpec) {
        if (classSpec == null) {
            return null;
        }

        try {
            return ClassInflator.INSTANCE.inflate(classSpec);
        } catch (Throwable t) {
            // inflation failed, fall back to null
        }

        return null;
    }

    /**
     * BACKGROUND maps to the shared Bolts background executor, BINDER to a new DirectExecutor on
     * each call, and any other mode to the Bolts UI thread executor.
     * UnifiedSdkGlobal.update(CallbackMode) installs the result into CALLBACK_EXECUTOR.
     */
    @NonNull
    public static Executor executor(@NonNull UnifiedSdkConfig.CallbackMode mode) {
        switch (mode) {
            case BACKGROUND:
                return Task.BACKGROUND_EXECUTOR;
            case BINDER:
                return new DirectExecutor();
            default:
                return Task.UI_THREAD_EXECUTOR;
        }
    }
}
