/*
 * Wraps the WireGuard connect, update and disconnect API calls made through the delegate. Each
 * request Bundle is built from the caller's config and extra params plus state this instance keeps
 * between calls. connect records the base64 public key and caches its successful result, so that
 * later requests carry that result's extras under the return-params key. update and disconnect
 * take the session id from a connect result. update hands back a Task, while disconnect blocks for
 * up to 15 seconds and only logs failures.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.Parcelable
import bolts.Task
import com.wireguard.crypto.KeyPair
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class WireguardDataSource(
    private val apiProviderDelegate: WireguardApiProviderDelegate
) {

    /**
     * Result of the most recent successful connect; buildApiParams copies its extras into every
     * later request.
     */
    private var lastConnectConfig: WireguardConnectConfig? = null
    /**
     * Base64 public key set by connect and sent with every request this instance builds.
     */
    private var latestPublicKey = ""

    /**
     * The session id is added only when given, so the connect request goes without one while
     * update and disconnect pass the connect result's id; custom params are put even when null.
     */
    private fun buildApiParams(config: String, sessionId: String?, extraParams: Bundle?): Bundle {
        return Bundle().apply {
            if (sessionId != null) {
                putString("wireguard:session_id", sessionId)
            }
            putBundle("wireguard:custom:params", extraParams)
            // The local copy lets the compiler smart-cast the mutable property after the null
            // check.
            val lastConnectConfig = lastConnectConfig
            if (lastConnectConfig != null) {
                putBundle("wireguard:return:params", lastConnectConfig.extras)
            }
            putString("wireguard:public_key", latestPublicKey)
            putString("wireguard:config", config)
        }
    }

    private fun getWireguardConnectDataTask(
        config: String,
        extraParams: Bundle?
    ): Task<WireguardConnectConfig> {
        // onSuccess runs only when the API task succeeded; faults and cancellation pass through to
        // the caller untouched.
        return apiProviderDelegate.performWireguardApiCall(
            "wireguard/connect",
            buildApiParams(config, null, extraParams)
        )
            .onSuccess { task -> onConnectResult(task) }
    }

    fun connect(
        config: String,
        customParams: Bundle,
        pair: KeyPair
    ): Task<WireguardConnectConfig> {
        // Set before the call so buildApiParams includes this key in the connect request.
        latestPublicKey = pair.publicKey.toBase64()
        return getWireguardConnectDataTask(config, customParams)
    }

    fun disconnect(config: String, extraParams: Bundle, connectConfig: WireguardConnectConfig) {
        try {
            val disconnectTask: Task<Parcelable> = apiProviderDelegate.performWireguardApiCall(
                "wireguard/disconnect",
                buildApiParams(config, connectConfig.sessionId, extraParams)
            )
            // waitForCompletion returns false when 15 seconds pass without the task finishing;
            // turning that into an exception lets the single catch below log it like any other
            // failure.
            if (!disconnectTask.waitForCompletion(15, TimeUnit.SECONDS)) {
                throw TimeoutException("disconnect api call timed out")
            }
            if (disconnectTask.isFaulted) {
                throw disconnectTask.error
            }
            LOGGER.info("successful disconnect")
        } catch (t: Throwable) {
            LOGGER.error(t, "error on disconnect api call")
        }
    }

    fun update(
        config: String,
        extraParams: Bundle,
        connectResponse: WireguardConnectConfig
    ): Task<Void> {
        // makeVoid drops the response, so callers see only success, failure or cancellation.
        return apiProviderDelegate.performWireguardApiCall(
            "wireguard/update",
            buildApiParams(config, connectResponse.sessionId, extraParams)
        )
            .makeVoid()
    }

    private fun onConnectResult(task: Task<Parcelable>): WireguardConnectConfig? {
        // Cached so that later requests built by this instance carry this result's extras.
        lastConnectConfig = task.result as WireguardConnectConfig
        LOGGER.info("successful connect = %s".format(lastConnectConfig))
        return lastConnectConfig
    }

    companion object {
        private val LOGGER = Logger.create("WireguardDataSource")
    }
}
