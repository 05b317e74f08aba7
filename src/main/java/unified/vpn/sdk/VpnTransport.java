/*
 * Base class for a VPN transport engine. Callers use the final startVpn, stopVpn and updateConfig,
 * which forward to protected hooks that a subclass implements. Subclasses report back through
 * notifyConnected, notifyDisconnected and notifyTrafficUpdated, which fan out to the registered
 * callbacks. The tun factory and error collector are fixed at construction for subclasses to use,
 * and the remaining public methods are optional capabilities with neutral defaults that subclasses
 * override as needed.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class VpnTransport {

    @NonNull
    protected final VpnTunFactory vpnTunFactory;
    @NonNull
    protected final TransportErrorCollector transportErrorCollector;
    /**
     * Copy-on-write list: each notify loop walks a snapshot, so a callback may add or remove
     * callbacks during notification without a ConcurrentModificationException.
     */
    @NonNull
    protected final List<VpnTransportCallback> transportCallbacks = new CopyOnWriteArrayList<>();

    public VpnTransport(@NonNull VpnTunFactory vpnTunFactory, @NonNull TransportErrorCollector transportErrorCollector) {
        this.vpnTunFactory = vpnTunFactory;
        this.transportErrorCollector = transportErrorCollector;
    }

    public final void startVpn(@NonNull VpnServiceCredentials credentials) {
        onStartVpn(credentials);
    }

    public final void stopVpn() {
        onStopVpn();
    }

    public final void updateConfig(@NonNull VpnServiceCredentials credentials) {
        onUpdateConfig(credentials);
    }

    protected abstract void onStartVpn(@NonNull VpnServiceCredentials credentials);

    protected abstract void onStopVpn();

    protected abstract void onUpdateConfig(@NonNull VpnServiceCredentials credentials);

    public void prepareStartVpn(@NonNull Bundle bundle) {
    }

    public void addTransportCallback(@NonNull VpnTransportCallback transportCallback) {
        // Duplicates are allowed: a callback added twice is notified twice, and remove drops one
        // occurrence.
        transportCallbacks.add(transportCallback);
    }

    public void removeTransportCallback(@NonNull VpnTransportCallback transportCallback) {
        transportCallbacks.remove(transportCallback);
    }

    protected void notifyConnected() {
        // Runs on the caller's thread; an exception from one callback ends the loop before later
        // callbacks are reached.
        for (VpnTransportCallback callback : transportCallbacks) {
            callback.onVpnTransportConnected();
        }
    }

    protected void notifyDisconnected(@NonNull VpnTransportException e) {
        for (VpnTransportCallback callback : transportCallbacks) {
            callback.onVpnTransportDisconnected(e);
        }
    }

    protected void notifyTrafficUpdated(long bytesTx, long bytesRx) {
        for (VpnTransportCallback callback : transportCallbacks) {
            callback.onVpnTransportTrafficUpdate(bytesTx, bytesRx);
        }
    }

    @NonNull
    public abstract ConnectionStatus getConnectionStatus();

    @NonNull
    public abstract String getTransportName();

    public abstract boolean isSupportsPersistTun();

    @NonNull
    public abstract String version();

    /**
     * Defaults are a zero threshold, no transport-specific probes, an empty result Bundle and zero
     * scanned connections.
     */
    public long getCancelThreshold() {
        return 0;
    }

    @NonNull
    public List<NetworkProbe> getTransportSpecificProbes() {
        return Collections.emptyList();
    }

    @NonNull
    public Bundle performBundleOperation(int operationId, @NonNull Bundle options) {
        return new Bundle();
    }

    public void performVoidOperation(int operationId, @NonNull Bundle bundle) {
    }

    public int getScannedConnectionsCount(@NonNull String file) {
        return 0;
    }

    public int getSessionScannedConnectionsCount() {
        return 0;
    }

    public void resetScannedConnectionsCount() {
    }

    public void startPerformanceTest(@NonNull String ip, @NonNull String config) {
    }

    public void abortPerformanceTest() {
    }
}
