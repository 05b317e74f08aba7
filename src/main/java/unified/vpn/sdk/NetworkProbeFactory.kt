/*
 * Builds a NetworkFullProbe from a context, a router and an optional network type source.
 */
package unified.vpn.sdk

import android.content.Context

interface NetworkProbeFactory {
    fun createNetworkFullProbe(context: Context, vpnRouter: VpnRouter, networkTypeSource: NetworkTypeSource?): NetworkFullProbe
}
