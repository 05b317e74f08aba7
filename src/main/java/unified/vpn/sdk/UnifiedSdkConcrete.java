/*
 * Per-carrier SDK instance that assembles the VPN, backend, CNL, remote-config and config objects.
 * Shared services come from `DepsLocator`, and carrier-specific ones are requested with a `params`
 * map holding the client info. The carrier's VPN, backend and config are also published into
 * `CarrierDepsHolder` maps keyed by carrier ID. An event-bus subscription triggers remote-config
 * loading after a login for this carrier and restarts the VPN from the last saved session when
 * this carrier drops from `CONNECTED` to `IDLE`. `clear` undoes the subscription, the VPN and the
 * private CNL thread.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import bolts.Task;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class UnifiedSdkConcrete implements UnifiedSdk {

    @NonNull
    private final ClientInfo clientInfo;

    @NonNull
    private final UnifiedSdkConfig sdkConfig;

    @NonNull
    private final DeviceIDProvider deviceIDProvider;
    @NonNull
    private final VpnImpl vpn;
    @NonNull
    private final BackendImpl backend;
    @NonNull
    private final CarrierCnl cnl;
    @NonNull
    private final RemoteConfig remoteConfig;
    @NonNull
    private final Config config;
    /**
     * Single thread owned by this instance for CNL work; it is shut down in `clear`, so a cleared
     * instance's CNL cannot run new tasks.
     */
    @NonNull
    private final ExecutorService cnlExecutor = Executors.newSingleThreadExecutor();

    /**
     * Handle for the bus listener registered in the constructor; cancelling it stops both the
     * login and state-switch reactions.
     */
    @NonNull
    private final EventBus.BusSubscription busSubscription;

    public UnifiedSdkConcrete(
            @NonNull ClientInfo clientInfo,
            @NonNull UnifiedSdkConfig sdkConfig
    ) {
        this.clientInfo = clientInfo;
        this.sdkConfig = sdkConfig;

        // Dependencies requested with this map are built for this client; the ones fetched without
        // it are shared.
        HashMap<String, Object> params = new HashMap<>();
        params.put("client", this.clientInfo);

        final CarrierDepsHolder depsHolder = DepsLocator.instance()
                .provide(CarrierDepsHolder.class);
        final KeyValueStorage storage = DepsLocator.instance()
                .provide(KeyValueStorage.class);
        final UnifiedSdkConfigSource configSource = DepsLocator.instance()
                .provide(UnifiedSdkConfigSource.class);
        final SwitcherParametersReader paramsReader = DepsLocator.instance()
                .provide(SwitcherParametersReader.class);
        deviceIDProvider = DepsLocator.instance()
                .provide(DeviceIDProvider.class);
        final EventBus bus = DepsLocator.instance().provide(EventBus.class);
        final RemoteVpnBolts remoteVpn = DepsLocator.instance().provide(RemoteVpnBolts.class);

        final PartnerApi partnerApi = DepsLocator.instance()
                .provide(PartnerApi.class, params);
        final CredentialsRepository credentialsRepository = DepsLocator.instance()
                .provide(CredentialsRepository.class, params);

        final CarrierVpn carrierVpn = new CarrierVpn(
                UnifiedSdkGlobal.getContext(),
                remoteVpn,
                credentialsRepository,
                this.clientInfo,
                configSource,
                bus,
                paramsReader,
                UnifiedSdkDeps.executor(sdkConfig.getMode())
        );
        // Keyed by carrier ID, so building a second instance for the same carrier replaces the
        // earlier entry; the backend and config maps below behave the same way.
        depsHolder.vpns.put(this.clientInfo.carrierId, carrierVpn);
        vpn = new VpnImpl(carrierVpn);

        AccessTokenRepository accessTokenRepository = DepsLocator.instance()
                .provide(AccessTokenRepository.class, params);

        final CarrierBackend backendConcrete = DepsLocator.instance()
                .provide(CarrierBackend.class, params);

        backend = new BackendImpl(
                backendConcrete,
                accessTokenRepository,
                UnifiedSdkDeps.executor(sdkConfig.getMode())
        );
        depsHolder.backends.put(this.clientInfo.carrierId, backendConcrete);

        Gson gson = DepsLocator.instance().provide(Gson.class);

        // use locally allocated thread pool for CNL
        cnl = new CarrierCnl(
                gson,
                storage,
                this.clientInfo.carrierId,
                bus,
                cnlExecutor,
                UnifiedSdkDeps.executor(sdkConfig.getMode())
        );

        final RemoteConfigLoader remoteConfigLoader = DepsLocator.instance()
                .provide(RemoteConfigLoader.class, params);
        final RemoteConfigAccess remoteConfigAccess = DepsLocator.instance()
                .provide(RemoteConfigAccess.class);
        RemoteConfigRepository remoteConfigRepository = new RemoteConfigRepository(
                gson,
                remoteConfigAccess,
                this.clientInfo.carrierId
        );

        remoteConfig = new CarrierRemoteConfig(
                remoteConfigRepository,
                remoteConfigLoader
        );

        final AccessTokenRepository tokenHolder = DepsLocator.instance()
                .provide(AccessTokenRepository.class, params);

        // The token is passed as the method reference `tokenHolder::load`, so config code reads
        // the stored token each time it needs one instead of a value captured now.
        config = CarrierConfigFactory.Companion.create(
                gson,
                tokenHolder::load,
                storage,
                partnerApi,
                this.clientInfo.carrierId
        );
        depsHolder.configs.put(this.clientInfo.carrierId, this.config);
        busSubscription = bus.register(event -> {
            // Only logins for this instance's own carrier start a remote-config load, called with
            // 0 and the login's extras.
            if (event instanceof CarrierLoginEvent) {
                CarrierLoginEvent carrierLoginEvent = (CarrierLoginEvent) event;
                if (carrierLoginEvent.carrier.equals(this.clientInfo.carrierId)) {
                    remoteConfigLoader.loadConfig(
                            0,
                            carrierLoginEvent.extras
                    );
                }
            }
            if (event instanceof StateSwitchEvent) {
                StateSwitchEvent switchEvent = (StateSwitchEvent) event;
                // The event's state is a pair: `second` identifies the carrier it belongs to, and
                // `first` is the state checked below.
                ClientInfo eventClientInfo = switchEvent.getState().second;
                if (!eventClientInfo.carrierId
                        .equals(this.clientInfo.carrierId)
                ) {
                    return;
                }

                // The event's state is compared with a fresh query of the current VPN state. For
                // example, an event carrying `CONNECTED` while the query returns `IDLE` triggers a
                // restart; if the query returns `CONNECTED`, nothing happens. Query failures are
                // ignored.
                UnifiedSdk.getVpnState(new Callback<VpnState>() {

                    @Override
                    public void success(@NonNull VpnState vpnState) {
                        if (switchEvent.getState().first == VpnState.CONNECTED
                                && vpnState == VpnState.IDLE) {
                            // The restart reuses the last saved session config, marked with the
                            // reason `a_network`, and its result goes to
                            // `CompletableCallback.EMPTY`. If nothing was saved (null result), no
                            // restart is attempted.
                            UnifiedSdkGlobal.getInstance().configSource
                                    .loadLastStart().continueWith(task -> {
                                        SessionConfig lastConfig = task.getResult();
                                        if (lastConfig != null) {
                                            lastConfig.updateReason("a_network");
                                            vpn.start(
                                                    lastConfig,
                                                    CompletableCallback.EMPTY
                                            );
                                        }
                                        return null;
                                    });
                        }
                    }

                    @Override
                    public void failure(@NonNull VpnException e) {

                    }
                });
            }
        });
    }

    /**
     * The subscription is cancelled first, so events arriving during or after clearing cannot
     * start the VPN again.
     */
    @Override
    public void clear() {
        busSubscription.cancel();
        vpn.clear();
        cnlExecutor.shutdown();
    }

    @NonNull
    @Override
    public Vpn getVpn() {
        return vpn;
    }

    @NonNull
    @Override
    public Backend getBackend() {
        return backend;
    }

    @Override
    public void getInfo(
            @NonNull Callback<SdkInfo> callback
    ) {
        // The work runs on the Bolts background executor, and the callback is invoked on that same
        // background thread.
        Task.callInBackground(() -> {
            DeviceInfo deviceInfo = DeviceInfo.from(
                    UnifiedSdkGlobal.getContext(),
                    deviceIDProvider
            );
            // The map is built for this carrier, and the client's clear-device-ID flag decides
            // what it contains.
            Map<String, String> map = deviceInfo.asMap(
                    null,
                    clientInfo.carrierId,
                            clientInfo.isClearDeviceId()
            );
            String deviceId = map.get("device_id");

            // A missing `device_id` entry is reported as an empty device ID rather than as a
            // failure, so callers always get `success`.
            if (deviceId != null) {
                callback.success(new SdkInfo(
                        deviceId,
                        clientInfo.carrierId,
                        backend.getAccessToken()
                ));
            } else {
                callback.success(new SdkInfo(
                        "",
                        clientInfo.carrierId,
                        backend.getAccessToken()
                ));
            }
            return null;
        });
    }

    @NonNull
    @Override
    public Cnl getCnl() {
        return cnl;
    }

    @NonNull
    @Override
    public Config getConfig() {
        return config;
    }

    @NonNull
    @Override
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @NonNull
    public UnifiedSdkConfig getSdkConfig() {
        return sdkConfig;
    }

}
