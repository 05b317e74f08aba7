/*
 * Holds a probe factory, event bus, status provider and IP info fetcher, plus one shared logger
 * named after the class.
 */
package unified.vpn.sdk

internal class ConnectionProbeService(
    private val probeFactory: ConnectionProbeFactory,
    private val eventBus: EventBus,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val ipInfoFetcher: IpInfoFetcher
) {
    companion object {
        @JvmField
        val LOGGER: Logger = Logger.create("ConnectionProbeService")
    }
}
