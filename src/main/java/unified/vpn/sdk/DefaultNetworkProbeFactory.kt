/*
 * Builds a NetworkFullProbe with one OsNetworkProbe when a NetworkTypeSource is given, and with no
 * probes otherwise.
 */
package unified.vpn.sdk

import android.content.Context

class DefaultNetworkProbeFactory : NetworkProbeFactory {
    override fun createNetworkFullProbe(
        context: Context,
        vpnRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource?
    ): NetworkFullProbe = NetworkFullProbe(listOfNotNull(networkTypeSource?.let { OsNetworkProbe(it) }))
}
