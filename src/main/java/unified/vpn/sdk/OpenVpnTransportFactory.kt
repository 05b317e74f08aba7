/*
 * Builds an OpenVpnTransport for both OpenVPN configs. It takes the switcher parameter reader from
 * DepsLocator and wraps the binary api, which routes through the vpn router, in a multi-api with
 * an empty map.
 */
package unified.vpn.sdk

import android.content.Context

class OpenVpnTransportFactory : TransportFactory {

    override fun create(
        appContext: Context,
        socketProtector: SocketProtector,
        vpnRouter: VpnRouter,
        probeRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport = OpenVpnTransport(
        DepsLocator.instance().provide(SwitcherParametersReader::class.java),
        OpenVpnMultiApi(emptyMap(), OpenVpnBinaryApi(appContext, vpnRouter)),
        vpnTunFactory,
        transportErrorCollector
    )
}
