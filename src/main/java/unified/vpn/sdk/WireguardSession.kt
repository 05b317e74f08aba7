/*
 * Runs one connected WireGuard tunnel. start() schedules a repeating task on the shared scheduler
 * that forwards the tunnel's byte counters to the traffic listener. It then hands the descriptor,
 * config and session id to the binary API with this object as its state listener, and reports zero
 * traffic and CONNECTED. stop() asks the binary API to stop, and only on success cancels the ping
 * job, tells the data source to disconnect and cancels the traffic task. It then replaces the
 * cancellation source and detaches the state listener, so later state reports go nowhere.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor
import bolts.CancellationTokenSource
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The descriptor parameter is nullable, but the init block rejects null with
 * IllegalArgumentException, so every constructed session holds a descriptor.
 */
internal class WireguardSession(
    private val connectResponse: WireguardConnectConfig,
    private val wireguardConfig: Config,
    private val settings: WireguardSettings,
    private val credentials: VpnServiceCredentials,
    private val api: WireguardDataSource,
    private val pingJob: Job,
    private val binaryApi: BinaryApi,
    private val executorService: ScheduledExecutorService,
    tunnelFileDescriptor: ParcelFileDescriptor?,
    private val trafficListener: TrafficListener,
    vpnStateListener: VpnStateListener
) : BinaryApi.TunnelStateListener {

    private val tunnelFileDescriptor: ParcelFileDescriptor
    private var cancellationTokenSource: CancellationTokenSource
    /**
     * Mutable and nullable so that stop() can detach it; after that the CONNECTED and IDLE reports
     * become no-ops.
     */
    private var vpnStateListener: VpnStateListener? = vpnStateListener
    /**
     * Handle of the periodic traffic task; a non-null value makes a repeated start() return at
     * once.
     */
    private var daemon: ScheduledFuture<*>? = null

    init {
        requireNotNull(tunnelFileDescriptor) { "tunnelFileDescriptor must not be null" }
        this.tunnelFileDescriptor = tunnelFileDescriptor
        cancellationTokenSource = CancellationTokenSource()
    }

    @JvmOverloads
    fun stop(fromUser: Boolean = true) {
        val result = binaryApi.stop()
        LOGGER.info("stop session: %s, called from from user: %s result: %s", this, fromUser, result)
        // The ping job, the server disconnect and the traffic task are torn down only when the
        // binary reports a successful stop.
        if (result) {
            pingJob.cancel()
            api.disconnect(credentials.config, credentials.customParams, connectResponse)
            daemon?.cancel(true)
        }
        // Only a stop not requested by the user is reported as IDLE, which the transport's
        // listener turns into a broken-connection error; a user stop stays silent.
        if (!fromUser) {
            vpnStateListener?.vpnStateChanged(VpnState.IDLE)
        }
        cancellationTokenSource.cancel()
        cancellationTokenSource = CancellationTokenSource()
        vpnStateListener = null
    }

    val version: String
        get() = binaryApi.version

    /**
     * Tunnel state changes from the binary are only logged here and do not change the session.
     */
    override fun onStateChange(state: Tunnel.State) {
        LOGGER.info("onStateChange %s", state)
    }

    fun start() {
        LOGGER.info("Start wireguard session: %s, daemon: %s", this, daemon)
        if (daemon != null) {
            return
        }
        // periodically reports the traffic counters of the tunnel
        daemon = executorService.scheduleWithFixedDelay(
            { updateTraffic() },
            settings.trafficCalcIntervalSeconds.toLong(),
            settings.trafficCalcIntervalSeconds.toLong(),
            TimeUnit.SECONDS
        )
        // The traffic task is scheduled before the tunnel starts, and its first run comes one
        // interval later, e.g. 10 seconds after start with the default setting.
        binaryApi.start(
            tunnelFileDescriptor,
            wireguardConfig,
            connectResponse.sessionId,
            this
        )
        // Resets the reported traffic to zero before CONNECTED is announced.
        trafficListener.onTrafficUpdate(0, 0)
        vpnStateListener?.vpnStateChanged(VpnState.CONNECTED)
    }

    /**
     * Runs on the scheduler's thread, not the caller's.
     */
    private fun updateTraffic() {
        val traffic = binaryApi.traffic
        trafficListener.onTrafficUpdate(traffic.bytesTx, traffic.bytesRx)
    }

    override fun toString(): String = String.format(
        "WireguardSession(sessionId = %s)",
        connectResponse.sessionId
    )

    companion object {
        private val LOGGER = Logger.create("WireguardSession")
    }
}
