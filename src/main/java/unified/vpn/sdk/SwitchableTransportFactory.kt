/*
 * Builds a SwitchableTransport from the routers, socket protector, tun factory and error collector
 * it receives, plus three collaborators looked up in DepsLocator.
 */
package unified.vpn.sdk

import android.content.Context

// The service's transport (named in the vpn config): picks the session's transport from the stored transport configs.
class SwitchableTransportFactory : TransportFactory {

    override fun create(
        appContext: Context,
        socketProtector: SocketProtector,
        vpnRouter: VpnRouter,
        probeRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport {
        // Lookups run on every create; appContext and networkTypeSource are not passed on, as
        // SwitchableSourceFactory holds its own context and network type source factory.
        val locator = DepsLocator.instance()
        return SwitchableTransport(
            locator.provide(SwitchableSourceFactory::class.java),
            locator.provide(SwitcherParametersReader::class.java),
            locator.provide(UnifiedSdkConfigSource::class.java),
            socketProtector,
            vpnRouter,
            probeRouter,
            vpnTunFactory,
            transportErrorCollector
        )
    }
}
