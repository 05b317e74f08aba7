/*
 * Holds the SDK-wide runtime objects that each process builds from the graph
 * UnifiedSdkDeps.configure registers in DepsLocator, and offers static entry points that reach the
 * shared instance through getInstance. The constructor builds the switchable credentials source
 * and attaches composite listeners to the remote VPN, so events reach the listener lists on
 * CALLBACK_EXECUTOR. It then installs telemetry and adds VPN-process parts such as notifications
 * and internal reporting, and main-process parts for connection probing. It finishes with the log
 * delegate and the session status use case. The static update and setter methods mostly forward to
 * the shared UnifiedSdkConfigSource, and some post an event once storing ends.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import bolts.Task;
import com.anchorfree.toolkit.clz.ClassSpec;
import com.anchorfree.toolkit.utils.ObjectHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public class UnifiedSdkGlobal {

    @NonNull
    private static final Logger LOGGER = Logger.create("UnifiedSDK");

    /**
     * Every listener, callback and completion handler in this class is dispatched through this
     * proxy. It starts on the UI thread executor, and update(CallbackMode) swaps its target
     * through setExecutor.
     */
    @NonNull
    static final ProxyExecutor CALLBACK_EXECUTOR = new ProxyExecutor(Task.UI_THREAD_EXECUTOR);

    @NonNull
    private final Context context;

    @NonNull
    final UnifiedSdkConfigSource configSource;

    /**
     * ConcurrentHashMap permits access from several threads at once but rejects null keys and
     * values.
     */
    @NonNull
    Map<String, UnifiedSdkConcrete> sdkMap = new ConcurrentHashMap<>();

    /**
     * CopyOnWriteArrayList lets entries be added or removed while another thread iterates, without
     * ConcurrentModificationException.
     */
    @NonNull
    final List<VpnStateListener> vpnStateListeners = new CopyOnWriteArrayList<>();

    @NonNull
    final List<VpnCallback> vpnCallbacks = new CopyOnWriteArrayList<>();

    @NonNull
    final List<TrafficListener> trafficCallbacks = new CopyOnWriteArrayList<>();

    @NonNull
    final RemoteVpnBolts remoteVpn;

    @NonNull
    final EventBus eventBus;

    @NonNull
    final SwitchableCredentialsSource credentialsSource;

    @NonNull
    private final UnifiedLogDelegate logDelegate;

    @NonNull
    private final SessionInfoUseCase sessionInfoUseCase;

    private final Gson gson;

    /**
     * Requires UnifiedSdkDeps.configure to have run, since every collaborator except the Context
     * comes from DepsLocator. The credentials source is registered before the rest of the setup,
     * and the gson captured here is reused by the remote file listener, internal reporting and the
     * log delegate.
     */
    public UnifiedSdkGlobal(@NonNull Context context) {
        this.context = context;
        KeyValueStorage keyValueStorage = DepsLocator.instance()
                .provide(KeyValueStorage.class);

        configSource = DepsLocator.instance().provide(UnifiedSdkConfigSource.class);
        remoteVpn = DepsLocator.instance().provide(RemoteVpnBolts.class);

        eventBus = DepsLocator.instance().provide(EventBus.class);
        gson = DepsLocator.instance().provide(Gson.class);
        SwitcherParametersReader reader = DepsLocator.instance().provide(SwitcherParametersReader.class);
        SwitchableSourceFactory switchableSourceFactory = DepsLocator.instance().provide(SwitchableSourceFactory.class);
        CredsSourcePicker credsSourcePicker = DepsLocator.instance().provide(CredsSourcePicker.class);

        RemoteFileListener remoteFileListener = createRemoteFileListener(keyValueStorage, gson);

        credentialsSource = new SwitchableCredentialsSource(
                gson,
                keyValueStorage,
                configSource,
                reader,
                switchableSourceFactory,
                credsSourcePicker,
                remoteFileListener
        );
        // Other code that resolves CredentialsSource through the locator gets this instance; it is
        // also handed statically to CredentialsContentProvider.
        DepsLocator.instance().registerSingleton(CredentialsSource.class, credentialsSource);

        CredentialsContentProvider.setCredentialsSource(credentialsSource);

        // Each composite passes one remote VPN event to every entry in its list on
        // CALLBACK_EXECUTOR; the state and traffic composites also receive the event bus.
        remoteVpn.delegate.addVpnListener(
                new CompositeVpnListener(vpnStateListeners, eventBus, LOGGER, CALLBACK_EXECUTOR)
        );
        remoteVpn.delegate.addVpnCallback(
                new CompositeVpnCallListener(vpnCallbacks, LOGGER, CALLBACK_EXECUTOR)
        );
        remoteVpn.delegate.addTrafficListener(
                new CompositeTrafficListener(trafficCallbacks, eventBus, LOGGER, CALLBACK_EXECUTOR)
        );

        //make sure to do tracker init regardless of vpn process
        RemoteDaemonService remoteDaemonService = DepsLocator.instance()
                .provide(RemoteDaemonService.class);

        UcrTrackerFactory ucrTrackerFactory = DepsLocator.instance()
                .provide(UcrTrackerFactory.class);

        TelemetryDelegateFactory telemetryDelegateFactory = new TelemetryDelegateFactory(context);

        // Telemetry gets a default tracker from the factory and its own single-thread executor;
        // the Tracker singleton then uses it as its delegate.
        Telemetry telemetry = new Telemetry(
                configSource,
                eventBus,
                ucrTrackerFactory.create(),
                telemetryDelegateFactory,
                Executors.newSingleThreadExecutor()
        );
        Tracker.Companion.getINSTANCE().setTrackerDelegate(telemetry);

        // Only in the VPN process: the notification service, another remote file listener and
        // internal reporting with an "internal" tracker.
        if (ProcessUtils.isVpnProcess(context)) {
            createRemoteFileListener(keyValueStorage, gson);
            createCnlAndNotifications(context, remoteDaemonService);
            new InternalReporting(
                    configSource,
                    telemetryDelegateFactory,
                    new LatencyCalculator(),
                    ucrTrackerFactory.create("internal"),
                    new InternalTestFrequency(keyValueStorage),
                    gson,
                    eventBus,
                    new SessionInfoProvider(this),
                    Executors.newSingleThreadScheduledExecutor()
            );
        }

        // Only in the main process. The two checks are independent, so a process matching neither
        // gets neither block.
        if (ProcessUtils.isMainProcess(context)) {
            // The network layers here use the EMPTY configurer, not the one registered in
            // DepsLocator.
            HttpClientConfigurer httpClientConfigurer = HttpClientConfigurer.EMPTY;
            SdkNetworkLayer sdkNetworkLayer = new SdkNetworkLayer(context, httpClientConfigurer, VpnRouter.getEMPTY());
            IpInfoFetcher info = new IpInfoFetcher(sdkNetworkLayer);
            ProbeResultsUploader resultsReporter = new ProbeResultsUploader(info);
            NetworkTypeSourceFactory sourceFactory = DepsLocator.instance()
                    .provide(NetworkTypeSourceFactory.class);

            ConnectionStatusProvider connectionStatusProvider = new ConnectionStatusProvider() {
                // When the last-credentials task yields no credentials, the info is null.
                // Otherwise customParams are parsed with a fresh SwitcherParametersReader on the
                // credentials source's Gson into location, transport, target country and carrier
                // ID. The extras map's "user" entry holds the session extra "probe_user", which
                // may be null.
                @Override
                @NonNull
                public Task<SdkConnectionInfo> getConnectionInfo() {
                    return remoteVpn.getLastCredentials()
                            .continueWith(task -> {
                                VpnServiceCredentials credentials = task.getResult();

                                if (credentials != null) {
                                    Gson gsonInstance = SwitchableCredentialsSource.getGson();
                                    SwitcherParametersReader reader =
                                            new SwitcherParametersReader(gsonInstance);
                                    SwitcherStartConfig switcherStartConfig =
                                            reader.startConfigFromResponse(credentials.customParams);

                                    String targetCountry = getTargetCountry(
                                            reader,
                                            credentials.customParams
                                    );
                                    HashMap<String, String> extras = new HashMap<>();
                                    extras.put(
                                            "user",
                                            switcherStartConfig.getSessionConfig().getExtras()
                                                    .get("probe_user")
                                    );

                                    return new SdkConnectionInfo(
                                            switcherStartConfig.getSessionConfig().location,
                                            switcherStartConfig.getSessionConfig().getTransport(),
                                            targetCountry,
                                            switcherStartConfig.getClientInfo().carrierId,
                                            extras
                                    );
                                } else {
                                    return null;
                                }
                            });
                }

                @Override
                @NonNull
                public Task<ConnectionStatus> getConnectionStatus() {
                    return remoteVpn.getConnectionStatus();
                }
            };
            // bypassSocket returns false for both a raw descriptor and a ParcelFileDescriptor;
            // this router goes to the full network probe.
            VpnRouter vpnRouter = new VpnRouter() {
                @Override
                public boolean bypassSocket(int socketFd) {
                    return false;
                }

                @Override
                public boolean bypassSocket(@NonNull ParcelFileDescriptor socket) {
                    return false;
                }
            };
            SdkNetworkLayer sdkProbeNetworkLayer = new SdkNetworkLayer(
                    context,
                    httpClientConfigurer,
                    VpnRouter.getEMPTY()
            );

            // Converting seconds to seconds leaves 30 unchanged, and 2 minutes becomes 120, so the
            // config gets 30 and 120.
            ProbeConfig probeConfig = new ProbeConfig(
                    TimeUnit.SECONDS.toSeconds(30L),
                    TimeUnit.MINUTES.toSeconds(2L)
            );
            RemoteVpn remoteVpnDelegate = remoteVpn.delegate;
            // Combines an HTTP probe over its own network layer, a full network probe fed by a
            // network type source with its own scheduled executor, and the status provider above.
            SdkConnectionTest sdkConnectionTest = new SdkConnectionTest(
                    new SdkConnectionProbe(sdkProbeNetworkLayer),
                    new DefaultNetworkProbeFactory().createNetworkFullProbe(
                            context,
                            vpnRouter,
                            sourceFactory.create(Executors.newSingleThreadScheduledExecutor())
                    ),
                    connectionStatusProvider
            );
            new ConnectionProbeService(
                    new ConnectionProbeFactory(
                            probeConfig,
                            remoteVpnDelegate,
                            configSource,
                            sdkConnectionTest,
                            connectionStatusProvider,
                            resultsReporter,
                            Executors.newSingleThreadScheduledExecutor()
                    ),
                    eventBus,
                    connectionStatusProvider,
                    info
            );
        }

        // DepsData comes from UnifiedSdkDeps.configure; its logger spec decides which delegate is
        // created.
        DepsData depsData = DepsLocator.instance().provide(DepsData.class);
        logDelegate = createLogDelegate(depsData, gson, keyValueStorage);

        // logDelegate keeps the unwrapped delegate for setLoggingLevel and setLogHandler, while
        // Logger receives it wrapped in SafeExternalLogDelegate.
        Logger.setLogDelegate(new SafeExternalLogDelegate(logDelegate));

        sessionInfoUseCase = new SessionInfoUseCase(
                remoteVpn,
                reader,
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO())
        );
    }


    /**
     * Keeps the last non-null country among the parsed servers, so for countries null, "A", "B" it
     * returns "B". It returns an empty string when there are no credentials or no server has a
     * country.
     */
    @NonNull
    private String getTargetCountry(@NonNull SwitcherParametersReader reader, @NonNull Bundle customParams) {
        String targetCountry = "";

        PartnerApiCredentials credentials = reader.credentialsFromResponse(customParams);
        if (credentials != null) {
            for (CredentialsServer server : credentials.getServers()
            ) {
                if (server.getCountry() != null) {
                    targetCountry = server.getCountry();
                }
            }
        }

        return targetCountry;
    }


    /**
     * Builds the notification service from the configured and the default delegates. It then asks
     * the remote VPN once for its current state and passes a non-null result to the service as a
     * VpnStateEvent; a null state sends nothing.
     */
    private void createCnlAndNotifications(@NonNull Context context, @NonNull RemoteDaemonService remoteDaemonService) {
        NotificationDelegate notificationDelegate = DepsLocator.instance().provide(NotificationDelegate.class);
        DefaultNotificationDelegate defaultNotificationDelegate = DepsLocator.instance().provide(DefaultNotificationDelegate.class);
        final UnifiedSDKNotificationService unifiedSDKNotificationService = new UnifiedSDKNotificationService(context, eventBus, configSource, notificationDelegate, defaultNotificationDelegate, remoteDaemonService, Executors.newSingleThreadScheduledExecutor());
        remoteVpn.getState().continueWith(task -> {
            VpnState state = task.getResult();
            if (state != null) {
                unifiedSDKNotificationService.onReceiveEvent(new VpnStateEvent(state));
            }
            return null;
        });
    }

    /**
     * Uses the logger inflated from DepsData when there is one; a missing spec or failed inflation
     * falls back to HydraLogDelegate backed by Gson and key-value storage.
     */
    @NonNull
    private UnifiedLogDelegate createLogDelegate(
            @NonNull DepsData depsData,
            @NonNull Gson gson,
            @NonNull KeyValueStorage keyValueStorage
    ) {
        UnifiedLogDelegate logDelegate = UnifiedSdkDeps.safeInflate(depsData.getLoggerClassSpec());

        return logDelegate != null
                ? logDelegate
                : new HydraLogDelegate(gson, keyValueStorage);
    }

    /**
     * Each call builds a new handler factory and listener, each with its own single-thread
     * executor; the file downloader uses the SdkNetworkLayer obtained from the locator.
     */
    @NonNull
    private RemoteFileListener createRemoteFileListener(@NonNull KeyValueStorage keyValueStorage, @NonNull Gson gson) {
        RemoteConfigAccess remoteConfigAccess = DepsLocator.instance().provide(RemoteConfigAccess.class);
        RetryService retryService = DepsLocator.instance().provide(RetryService.class);
        SdkNetworkLayer sdkNetworkLayer = DepsLocator.instance().provide(SdkNetworkLayer.class);

        DefaultRemoteFileHandlerFactory remoteFileHandlerFactory = new DefaultRemoteFileHandlerFactory(
                keyValueStorage,
                new FileDownloader(sdkNetworkLayer),
                retryService,
                eventBus,
                Executors.newSingleThreadExecutor()
        );

        return new RemoteFileListener(gson, remoteConfigAccess, keyValueStorage, configSource, remoteFileHandlerFactory, Executors.newSingleThreadExecutor());
    }

    /**
     * Returns the Context held by the instance from getInstance.
     */
    @NonNull
    public static Context getContext() {
        Context context = getInstance().context;
        ObjectHelper.requireNonNull(null, context);
        return context;
    }

    /**
     * Reads the instance held in SdkInitProvider.global rather than creating one, so every static
     * helper below depends on that field being set first; access is synchronized on the class.
     */
    @NonNull
    public synchronized static UnifiedSdkGlobal getInstance() {
        UnifiedSdkGlobal global = SdkInitProvider.global;
        ObjectHelper.requireNonNull(null, global);
        return global;
    }

    /**
     * continueWith runs whether storing the spec succeeded or failed, so ConfigUpdatedEvent is
     * posted either way.
     */
    public static void update(@NonNull ClassSpec<? extends SdkTrackerDelegate> delegateClassSpec) {
        UnifiedSdkGlobal instance = UnifiedSdkGlobal.getInstance();
        instance
                .configSource
                .internalConfigure(delegateClassSpec)
                .continueWith(task -> {
                    getInstance().eventBus.post(new ConfigUpdatedEvent());
                    return null;
                });
    }

    /**
     * callback.complete runs on CALLBACK_EXECUTOR once storing ends, even after a failed store;
     * the trailing null is the cancellation token.
     */
    public static void update(@NonNull List<TransportConfig> transports, CompletableCallback callback) {
        UnifiedSdkGlobal
                .getInstance()
                .configSource
                .storeTransports(transports)
                .continueWith(task -> {
                    callback.complete();
                    return null;
                }, CALLBACK_EXECUTOR, null);
    }

    /**
     * Acts on the instance from getInstance, not on this object's own fields.
     */
    public void registered(
            @NonNull String carrierId,
            @NonNull ClientInfo clientInfo,
            @NonNull UnifiedSdkConfig config
    ) {
        getInstance()
                .configSource
                .registerClient(carrierId, clientInfo, config);
    }

    public void unregister(@NonNull String carrierId) {
        getInstance()
                .configSource
                .removeClient(carrierId);
    }

    public void setUseFallbackUrls(boolean useFallbackUrls) {
        UnifiedSdkGlobal
                .getInstance()
                .configSource
                .setUseFallbackUrls(useFallbackUrls);
    }

    /**
     * As with the tracker spec, NotificationUpdateEvent is posted once storing ends, whether it
     * succeeded or not.
     */
    public static void update(@NonNull SdkNotificationConfig config) {
        UnifiedSdkGlobal.getInstance()
                .configSource
                .storeNotification(config)
                .continueWith(task -> {
                    getInstance().eventBus.post(new NotificationUpdateEvent());
                    return null;
                });
    }

    /**
     * Unlike the other update overloads, this one neither waits for nor signals completion.
     */
    public static void update(@NonNull List<String> urls) {
        UnifiedSdkGlobal.getInstance()
                .configSource
                .saveBackendUrls(urls);
    }

    /**
     * Only callbacks dispatched after the swap use the new executor.
     */
    public static void update(@NonNull UnifiedSdkConfig.CallbackMode callbackModel) {
        CALLBACK_EXECUTOR.setExecutor(UnifiedSdkDeps.executor(callbackModel));
    }

    /**
     * Goes to the unwrapped delegate, the same object Logger holds inside its wrapper.
     */
    public static void setLoggingLevel(int loggingLevel) {
        UnifiedSdkGlobal
                .getInstance()
                .logDelegate
                .setLogLevel(loggingLevel);
    }

    /**
     * Has no effect when the log delegate came from an external class spec, because only a
     * HydraLogDelegate accepts a handler.
     */
    public static void setLogHandler(
            @NonNull ClassSpec<? extends HydraLogDelegate.LogHandler> logHandler
    ) {
        HydraLogDelegate hydraLogDelegate = getInstance().logDelegate instanceof HydraLogDelegate
                ? (HydraLogDelegate) getInstance().logDelegate
                : null;

        if (hydraLogDelegate != null) {
            hydraLogDelegate.setLogHandler(logHandler);
        }
    }

    public static void setReconnectionEnabled(boolean enabled) {
        UnifiedSdkGlobal
                .getInstance()
                .configSource
                .setReconnectionEnabled(enabled);
    }

    public static void setAnalyticsEnabled(boolean enabled) {
        UnifiedSdkGlobal.getInstance()
                .configSource
                .setAnalyticsEnabled(enabled);
    }

    /**
     * Delivers the outcome of getStatus() to the callback through BoltsExtensions.callbackContinue
     * on CALLBACK_EXECUTOR.
     */
    public void getStatus(@NonNull Callback<SessionInfo> callback) {
        getStatus()
                .continueWith(
                        BoltsExtensions.callbackContinue(callback),
                        CALLBACK_EXECUTOR,
                        null
                );
    }

    @NonNull
    public Task<SessionInfo> getStatus() {
        return sessionInfoUseCase.getStatus();
    }
}
