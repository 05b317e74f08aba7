/*
 * Builds a WireguardSession from per-connection values plus the binary API, scheduler and data
 * source that the factory holds and shares across all sessions it creates.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import com.wireguard.config.Config
import java.util.concurrent.ScheduledExecutorService

internal class WireguardSessionFactory(
    private val binaryApi: BinaryApi,
    private val executorService: ScheduledExecutorService,
    private val dataSource: WireguardDataSource
) {
    /**
     * The descriptor is non-null here, so the session's null check always passes; the arguments
     * are reordered to match the constructor.
     */
    fun create(
        connectConfig: WireguardConnectConfig,
        wireguardConfig: Config,
        credentials: VpnServiceCredentials,
        wireguardSettings: WireguardSettings,
        pingJob: Job,
        tunnelFileDescriptor: ParcelFileDescriptor,
        vpnStateListener: VpnStateListener,
        trafficListener: TrafficListener
    ): WireguardSession {
        return WireguardSession(
            connectConfig, wireguardConfig, wireguardSettings, credentials, dataSource,
            pingJob, binaryApi, executorService, tunnelFileDescriptor, trafficListener, vpnStateListener
        )
    }
}
