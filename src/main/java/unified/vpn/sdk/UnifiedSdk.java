/*
 * Static entry point to the VPN SDK plus the contract each per-carrier SDK instance fulfils.
 * `init` must publish the shared `UnifiedSdkGlobal` first, because every static method here
 * reaches state through `UnifiedSdkGlobal.getInstance()`. That state includes the remote VPN, the
 * listener collections and `sdkMap`, which maps carrier IDs to `UnifiedSdkConcrete` instances.
 * `getInstance` overloads create or look up instances in that map, and
 * `clearInstance`/`clearInstances` remove and clear them. Listener methods edit the shared
 * collections under each collection's own lock and then push one current value so a new listener
 * does not wait for the next change.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import bolts.Task;
import com.anchorfree.toolkit.utils.ObjectHelper;

import java.util.List;

public interface UnifiedSdk {

    /**
     * Carrier ID used by every overload that takes no carrier ID.
     */
    String DEFAULT = "[vpnAccess]";

    String COUNTRY_OPTIMAL = "";

    /**
     * Configures the dependency graph first, then builds the global object and publishes it in
     * `SdkInitProvider.global`, which the other static methods read through
     * `UnifiedSdkGlobal.getInstance()`.
     */
    static void init(@NonNull Context context) {
        UnifiedSdkDeps
                .configure(context);
        SdkInitProvider.global = new UnifiedSdkGlobal(context);
    }

    /**
     * The callback is run on `CALLBACK_EXECUTOR` through the continuation built by
     * `BoltsExtensions.callbackContinue`, not on the thread that completes the remote task.
     */
    static void getVpnState(@NonNull Callback<VpnState> callback) {
        UnifiedSdkGlobal.getInstance()
                .remoteVpn
                .getState()
                .continueWith(BoltsExtensions.callbackContinue(callback), UnifiedSdkGlobal.CALLBACK_EXECUTOR, null);
    }

    static void getTrafficStats(@NonNull Callback<TrafficStats> callback) {
        UnifiedSdkGlobal.getInstance()
                .remoteVpn
                .getTrafficStats()
                .continueWith(BoltsExtensions.callbackContinue(callback), UnifiedSdkGlobal.CALLBACK_EXECUTOR, null);
    }

    static void getStatus(@NonNull Callback<SessionInfo> callback) {
        UnifiedSdkGlobal.getInstance()
                .getStatus(callback);
    }

    /**
     * The list is locked only while adding, so the stats fetch below runs without holding it.
     */
    static void addTrafficListener(@NonNull TrafficListener listener) {
        final UnifiedSdkGlobal sdkGlobal = UnifiedSdkGlobal.getInstance();
        synchronized (sdkGlobal.trafficCallbacks) {
            sdkGlobal.trafficCallbacks.add(listener);
        }
        // Gives the new listener one immediate reading of transmitted and received bytes; when the
        // task has no result (null), nothing is delivered and the listener waits for later
        // updates.
        sdkGlobal
                .remoteVpn
                .getTrafficStats()
                .continueWith(task -> {
                    TrafficStats stats = task.getResult();
                    if (stats != null) {
                        listener.onTrafficUpdate(
                                stats.getBytesTx(),
                                stats.getBytesRx()
                        );
                    }
                    return null;
                }, UnifiedSdkGlobal.CALLBACK_EXECUTOR, null);
    }

    static void removeTrafficListener(@NonNull TrafficListener listener) {
        final UnifiedSdkGlobal sdkGlobal = UnifiedSdkGlobal.getInstance();
        synchronized (sdkGlobal.trafficCallbacks) {
            sdkGlobal.trafficCallbacks.remove(listener);
        }
    }

    static void update(@NonNull List<String> packageNames) {
        UnifiedSdkGlobal.update(packageNames);
    }

    static void update(@NonNull UnifiedSdkConfig.CallbackMode callbackMode) {
        UnifiedSdkGlobal.update(callbackMode);
    }

    static void update(@NonNull SdkNotificationConfig config) {
        UnifiedSdkGlobal.update(config);
    }

    /**
     * Unlike the other overloads, this one reports completion through the supplied callback.
     */
    static void update(@NonNull List<TransportConfig> configs, @NonNull CompletableCallback callback) {
        UnifiedSdkGlobal.update(configs, callback);
    }


    static void addVpnCallListener(@NonNull VpnCallback callback) {
        final UnifiedSdkGlobal global = UnifiedSdkGlobal.getInstance();
        synchronized (global.vpnCallbacks) {
            global.vpnCallbacks.add(callback);
        }
    }

    static void removeVpnCallListener(@NonNull VpnCallback callback) {
        final UnifiedSdkGlobal global = UnifiedSdkGlobal.getInstance();
        synchronized (global.vpnCallbacks) {
            global.vpnCallbacks.remove(callback);
        }
    }

    /**
     * Looks up the instance registered under `DEFAULT`; it does not create one.
     */
    @NonNull
    static UnifiedSdk getInstance() {
        return getInstance(DEFAULT);
    }


    /**
     * Reads `sdkMap` without the global lock, and the result is checked by
     * `ObjectHelper.requireNonNull` with a message naming the carrier, so call a creating overload
     * first.
     */
    @NonNull
    static UnifiedSdk getInstance(@NonNull String carrierId) {
        UnifiedSdkConcrete unifiedSdkConcrete = UnifiedSdkGlobal.getInstance().sdkMap.get(carrierId);
        ObjectHelper.requireNonNull(
                "Cannot find initialized sdk instance with name " + carrierId,
                unifiedSdkConcrete
        );
        return unifiedSdkConcrete;
    }

    /**
     * Creates the `DEFAULT` instance with a freshly built default `UnifiedSdkConfig` if none
     * exists yet.
     */
    @NonNull
    static UnifiedSdk getInstance(@NonNull ClientInfo clientInfo) {
        return getInstance(
                DEFAULT,
                clientInfo,
                UnifiedSdkConfig.newBuilder().build()
        );
    }

    @NonNull
    static UnifiedSdk getInstance(
            @NonNull ClientInfo clientInfo,
            @NonNull UnifiedSdkConfig config
    ) {
        return getInstance(DEFAULT, clientInfo, config);
    }

    /**
     * Check-then-create runs under the global object's monitor, which `clearInstance` also takes,
     * so two callers cannot both build an instance for one carrier. If the carrier is already
     * present, the stored instance is returned and the passed `clientInfo` and `config` are
     * ignored.
     */
    @NonNull
    static UnifiedSdk getInstance(
            @NonNull String carrierId,
            @NonNull ClientInfo clientInfo,
            @NonNull UnifiedSdkConfig config
    ) {
        synchronized (UnifiedSdkGlobal.getInstance()) {
            UnifiedSdkConcrete sdk = UnifiedSdkGlobal.getInstance().sdkMap.get(carrierId);
            if (sdk == null) {
                UnifiedSdkConcrete instance = new UnifiedSdkConcrete(clientInfo, config);
                // The instance is constructed before the carrier is registered or put in the map,
                // so a constructor failure leaves neither entry behind.
                UnifiedSdkGlobal.getInstance().registered(carrierId, clientInfo, config);
                UnifiedSdkGlobal.getInstance().sdkMap.put(carrierId, instance);
                sdk = instance;
            }
            return sdk;
        }
    }


    @NonNull
    Vpn getVpn();

    @NonNull
    Backend getBackend();

    void getInfo(@NonNull Callback<SdkInfo> callback);

    @NonNull
    Cnl getCnl();

    @NonNull
    Config getConfig();

    @NonNull
    RemoteConfig getRemoteConfig();


    /**
     * Registers a listener for VPN state events and reports the current state to it.
     *
     * @param listener {@link VpnStateListener} for VPN state events
     */
    static void addVpnStateListener(@NonNull VpnStateListener listener) {
        // The caller's listener is wrapped in `StateVpnListener`, and that wrapper is what is
        // stored and notified.
        final UnifiedSdkGlobal global = UnifiedSdkGlobal.getInstance();

        StateVpnListener stateListener = new StateVpnListener(listener);
        synchronized (global.vpnStateListeners) {
            global.vpnStateListeners.add(stateListener);
        }
        // Pushes the current state, or the lookup error, to this listener alone on
        // `CALLBACK_EXECUTOR` right after registration.
        getVpnState(new Callback<VpnState>() {
            @Override
            public void success(@NonNull VpnState state) {
                Task.call(() -> {
                    stateListener.vpnStateChanged(state);
                    return null;
                }, UnifiedSdkGlobal.CALLBACK_EXECUTOR, null);
            }

            @Override
            public void failure(@NonNull VpnException e) {
                Task.call(() -> {
                    stateListener.vpnError(e);
                    return null;
                }, UnifiedSdkGlobal.CALLBACK_EXECUTOR, null);
            }
        });
    }

    /**
     * @param listener {@link VpnStateListener} for VPN state events
     */
    static void removeVpnStateListener(@NonNull VpnStateListener listener) {
        // Removal uses a new wrapper around the same listener rather than the stored object, so it
        // depends on how `StateVpnListener` compares equal.
        final UnifiedSdkGlobal global = UnifiedSdkGlobal.getInstance();
        synchronized (global.vpnStateListeners) {
            global.vpnStateListeners.remove(new StateVpnListener(listener));
        }
    }

    /**
     * Clear resources associated with this instance.
     */
    void clear();

    /**
     * Clear resources associated with the instance of the given name and unregister it.
     */
    static void clearInstance(@NonNull String carrierId) {
        // The map entry is removed and cleared under the global lock, while `unregister` runs
        // after the lock is released and is called even when no instance was found.
        synchronized (UnifiedSdkGlobal.getInstance()) {
            final UnifiedSdk sdk = UnifiedSdkGlobal.getInstance().sdkMap.remove(carrierId);
            if (sdk != null) {
                sdk.clear();
            }
        }
        UnifiedSdkGlobal.getInstance().unregister(carrierId);
    }

    /**
     * Clear all registered instances.
     */
    static void clearInstances() {
        // Holds the global lock across the loop; `clearInstance` takes the same monitor again,
        // which Java's reentrant locks allow.
        synchronized (UnifiedSdkGlobal.getInstance()) {
            for (String carrierId : UnifiedSdkGlobal.getInstance().sdkMap.keySet()) {
                clearInstance(carrierId);
            }
        }
    }


    static void setUseFallbackUrls(boolean value) {
        UnifiedSdkGlobal.getInstance().setUseFallbackUrls(value);
    }

    static void setLoggingLevel(int loggingLevel) {
        UnifiedSdkGlobal.setLoggingLevel(loggingLevel);
    }

    static void setAnalyticsEnabled(boolean enabled) {
        UnifiedSdkGlobal.setAnalyticsEnabled(enabled);
    }

    static void setReconnectionEnabled(boolean reconnect) {
        UnifiedSdkGlobal.setReconnectionEnabled(reconnect);
    }
}
