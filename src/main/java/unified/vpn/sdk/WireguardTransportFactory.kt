/*
 * Builds a WireguardTransport for the given app context. It creates a data source and a binary API
 * that uses the socket protector, then joins them with a private executor into a session factory.
 */
package unified.vpn.sdk

import android.content.Context

import java.util.concurrent.Executors

internal class WireguardTransportFactory : TransportFactory {

    override fun create(
        appContext: Context,
        socketProtector: SocketProtector,
        vpnRouter: VpnRouter,
        probeRouter: VpnRouter,
        networkTypeSource: NetworkTypeSource,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport {
        val apiFactory = WireguardApiFactory(appContext)
        // The socket protector reaches the transport only through this BinaryApi, which the
        // session factory receives.
        val api = BinaryApi(appContext, socketProtector)
        val wireguardDataSource = apiFactory.create()
        // Each create call makes its own single-thread scheduled executor. It is passed only to
        // the session factory.
        val executor = Executors.newSingleThreadScheduledExecutor()
        val sessionFactory = WireguardSessionFactory(api, executor, wireguardDataSource)

        // The same wireguardDataSource instance is passed both here as api and to the session
        // factory, so the two share it.
        return WireguardTransport(
            context = appContext,
            api = wireguardDataSource,
            sessionFactory = sessionFactory,
            configFactory = WireguardConfigFactory(),
            pingJobFactoryProvider = WireguardPingJobFactoryProvider(),
            vpnTunFactory = vpnTunFactory,
            transportErrorCollector = transportErrorCollector
        )
    }
}
