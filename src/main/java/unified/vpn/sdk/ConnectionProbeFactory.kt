/*
 * Holds the shared probe dependencies once and builds a SingleConnectionProbe for each connection,
 * so callers only supply the connection info.
 */
package unified.vpn.sdk

import java.util.concurrent.ScheduledExecutorService

internal class ConnectionProbeFactory(
    private val config: ProbeConfig,
    private val remoteVpn: RemoteVpn,
    private val configSource: UnifiedSdkConfigSource,
    private val connectionTest: SdkConnectionTest,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val probeResultsUploader: ProbeResultsUploader,
    private val executorService: ScheduledExecutorService
) {

    /**
     * Each call returns a new probe that shares the same config, uploader and scheduled executor;
     * only connectionInfo differs between calls.
     */
    fun createSingleConnectionProbe(connectionInfo: SdkConnectionInfo) = SingleConnectionProbe(
        config,
        configSource,
        remoteVpn,
        connectionInfo,
        connectionStatusProvider,
        probeResultsUploader,
        connectionTest,
        executorService
    )
}
