/*
 * Declares a source of credentials for a virtual location. Credentials can be fetched
 * synchronously with get, asynchronously with load and a callback, or preloaded ahead of use. The
 * source also supplies reporting params and stores start arguments.
 */
package unified.vpn.sdk

import android.os.Bundle

interface CredentialsSource {
    /**
     * Returns null when no credentials are available.
     */
    fun get(virtualLocation: String, connectionAttemptId: ConnectionAttemptId, params: Bundle): CredentialsResponse?

    fun load(
        virtualLocation: String,
        connectionAttemptId: ConnectionAttemptId,
        extra: Bundle,
        callback: Callback<CredentialsResponse>
    )

    fun preloadCredentials(virtualLocation: String, params: Bundle)

    fun getReportingParams(extras: Bundle): Bundle

    fun loadStartParams(): VpnStartArguments?

    fun storeStartParams(arguments: VpnStartArguments?)
}
