/*
 * Builds transports and credentials sources from transport class names. createTransport loads a
 * TransportFactory by its fully qualified class name, creates it through its no-argument
 * constructor and lets it build the transport with this factory's context and a new network type
 * source. createCredentialsSource compares a config's factory class name with
 * WireguardTransportFactory's.
 */
package unified.vpn.sdk

import android.content.Context
import java.util.concurrent.Executors

class SwitchableSourceFactory(
    private val context: Context,
    private val networkTypeSourceFactory: NetworkTypeSourceFactory
) {

    fun createTransport(
        type: String,
        transportRoute: VpnRouter,
        probeRoute: VpnRouter,
        socketProtector: SocketProtector,
        vpnTunFactory: VpnTunFactory,
        transportErrorCollector: TransportErrorCollector
    ): VpnTransport {
        // Unknown names, missing accessible no-arg constructors and non-TransportFactory classes
        // all throw here.
        val factory = Class.forName(type).getDeclaredConstructor().newInstance() as TransportFactory
        // Each call makes a new single-thread scheduled executor; a null network type source
        // throws NullPointerException.
        return factory.create(
            context,
            socketProtector,
            transportRoute,
            probeRoute,
            networkTypeSourceFactory.create(Executors.newSingleThreadScheduledExecutor())!!,
            vpnTunFactory,
            transportErrorCollector
        )
    }

    // Transports without their own source get credentials from the carrier backend (null here).
    fun createCredentialsSource(
        transport: TransportConfig,
        clientInfo: ClientInfo,
        listener: RemoteFileListener,
        configSource: UnifiedSdkConfigSource
    ): CredentialsSource? =
        if (transport.vpnTransportClassSpec.getType() == WireguardTransportFactory::class.java.name) {
            WireguardCredentialsSource(context, clientInfo, listener, configSource)
        } else {
            null
        }
}
