/*
 * Tracking event named connection_probe. It flattens the attempt id, VPN state, connection
 * details, IP family and probe results into one Bundle.
 */
package unified.vpn.sdk

import android.os.Bundle
import com.google.gson.Gson

class ConnectionProbeEvent(
    private val results: List<ProbeTestResult>,
    private val attemptId: ConnectionAttemptId,
    private val connectionInfo: SdkConnectionInfo,
    private val ipInfo: IpInfoFetcher.IpInfo?,
    private val vpnState: VpnState
) : EventBase("connection_probe") {

    override fun getTrackingBundle(): Bundle {
        val bundle = Bundle()
        // putString from EventBase skips null or empty values, so absent details leave their keys
        // out.
        putString(bundle, "caid", attemptId.id)
        putString(bundle, "vpn_state", vpnState.toString())
        putString(bundle, "server_country", connectionInfo.country)
        putString(bundle, "protocol", connectionInfo.transport)
        putString(bundle, "target_country", connectionInfo.targetCountry)
        putString(bundle, "carrier", connectionInfo.carrier)
        // Extras are written after the fixed keys, so a non-empty extra named, for example,
        // carrier replaces the earlier value.
        connectionInfo.extras.forEach { (key, value) -> putString(bundle, key, value) }
        // ip_family is present only when ipInfo is not null.
        ipInfo?.let { bundle.putInt("ip_family", it.family) }
        // All results go in as a single JSON array string, serialized by a new Gson instance.
        putString(bundle, "results", Gson().toJson(results))
        return bundle
    }
}
