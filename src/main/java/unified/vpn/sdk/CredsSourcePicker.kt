/*
 * Chooses the transport for a switcher start config and pairs it with a credentials source created
 * for that transport.
 */
package unified.vpn.sdk

import kotlinx.coroutines.runBlocking

class CredsSourcePicker(
    private val configSource: UnifiedSdkConfigSource,
    private val sourceFactory: SwitchableSourceFactory
) {

    fun pick(config: SwitcherStartConfig, listener: RemoteFileListener): TransportConfigWithCredentialsSource {
        // runBlocking holds the calling thread until the suspending transport load finishes.
        val transports = runBlocking { configSource.loadTransports() }
        // The transport named in the session config wins, otherwise the first one loaded; e.g.
        // transports a and b with session transport c picks a, and an empty list throws
        // InvalidTransportException.
        val transport = transports.firstOrNull { it.name == config.sessionConfig.transport }
            ?: transports.firstOrNull()
            ?: throw InvalidTransportException()
        return TransportConfigWithCredentialsSource(
            transport,
            sourceFactory.createCredentialsSource(transport, config.clientInfo, listener, configSource)
        )
    }
}
