/*
 * Assembles a HydraTransport. One ResourceReader feeds both the config provider and its single
 * local template source, while the IP rotator and the switcher parameter reader come from
 * DepsLocator.
 */
package unified.vpn.sdk

import android.content.Context

class HydraTransportFactory : TransportFactory {

    override fun create(
        appContext: Context,
        socketProtector: SocketProtector,
        vpnRouter: VpnRouter,
        probeRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport {
        val locator = DepsLocator.instance()
        val resourceReader = ResourceReader(appContext)
        val configProvider = HydraConfigProvider(
            appContext,
            resourceReader,
            FireshieldConfigProvider(),
            locator.provide(ServerIpsRotator::class.java),
            listOf(HydraLocalTemplate(resourceReader)),
            HydraConfigValidator()
        )
        // Every transport uses the shared HydraApi.instance, but each create call builds a fresh
        // config provider.
        return HydraTransport(
            appContext,
            HydraApi.instance,
            configProvider,
            locator.provide(SwitcherParametersReader::class.java),
            vpnTunFactory,
            transportErrorCollector
        )
    }
}
