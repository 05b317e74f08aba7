/*
 * Builds a VpnTransport; SwitchableSourceFactory instantiates implementations by class name
 * through a no-arg constructor.
 */
package unified.vpn.sdk

import android.content.Context

interface TransportFactory {
    fun create(
        appContext: Context,
        socketProtector: SocketProtector,
        vpnRouter: VpnRouter,
        probeRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport
}
