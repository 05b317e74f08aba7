/*
 * Internal holder for probe timing, config source, remote VPN, connection info and status,
 * uploader, connection test and a scheduled executor; declares no methods.
 */
package unified.vpn.sdk

import java.util.concurrent.ScheduledExecutorService

internal class SingleConnectionProbe(
    private val config: ProbeConfig,
    private val configSource: UnifiedSdkConfigSource,
    private val remoteVpn: RemoteVpn,
    private val connectionInfo: SdkConnectionInfo,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val probeResultsUploader: ProbeResultsUploader,
    private val connectionTest: SdkConnectionTest,
    private val executorService: ScheduledExecutorService
)
