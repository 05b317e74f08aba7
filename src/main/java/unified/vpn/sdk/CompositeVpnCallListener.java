/*
 * Forwards each VPN call payload to a list of callbacks, asynchronously on the executor. Callbacks
 * that implement TypedVpnCallback act as filters: they receive only payloads of their declared
 * class. All other callbacks receive every payload.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

class CompositeVpnCallListener implements VpnCallback<Parcelable> {

    @NonNull
    private final List<VpnCallback> callbacks;
    @NonNull
    private final Logger logger;
    @NonNull
    private final Executor executor;

    CompositeVpnCallListener(@NonNull List<VpnCallback> callbacks, @NonNull Logger logger, @NonNull Executor executor) {
        this.callbacks = callbacks;
        this.logger = logger;
        this.executor = executor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void vpnCall(@NonNull Parcelable parcelable) {
        logger.debug("vpnCall %s", parcelable);
        // vpnCall returns before any callback runs; if one callback throws, the rest of the list
        // is skipped for this payload.
        executor.execute(() -> {
            for (VpnCallback callback : callbacks) {
                // For example, a callback typed for one Parcelable subclass is skipped when a
                // different Parcelable arrives, while an untyped callback always gets it.
                if (!(callback instanceof TypedVpnCallback) || ((TypedVpnCallback<?>) callback).getType().isInstance(parcelable)) {
                    callback.vpnCall(parcelable);
                }
            }
        });
    }
}
