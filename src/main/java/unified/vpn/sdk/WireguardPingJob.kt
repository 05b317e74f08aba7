package unified.vpn.sdk

import com.anchorfree.bolts.CancellationTokenSource
import com.anchorfree.bolts.Task

class WireguardPingJob(
    private val credentials: VpnServiceCredentials,
    private val response: WireguardConnectConfig,
    private val wireguardDataSource: WireguardDataSource,
    private val stateListener: VpnStateListener
) : Job {

    private val cancellationTokenSource = CancellationTokenSource()
    private var onFinished = Runnable {}
    fun execute(): Task<Void?> {
        return ping()
    }

    private fun ping(): Task<Void?> {
        LOGGER.info("Start session ping %s", response.toString())
        return wireguardDataSource.update(
            credentials.config,
            credentials.customParams,
            response
        )
            .d({ task -> onPingResult(task) }, Task.h, cancellationTokenSource.token)
    }

    private fun onPingResult(pingTask: Task<Void>): Void? {
        LOGGER.info(
            "Got ping result %s cancelled: %s",
            pingTask.j(),
            pingTask.k()
        )
        val error = pingTask.i()
        if (pingTask.m()) {
            LOGGER.error(error!!, "Update error")
            if (error is WireguardTransportException) {
                LOGGER.warning("wireguard transport exception is thrown on ping, stop connection")
                if (!pingTask.k()) {
                    stateListener.vpnError(error)
                }
            } else {
                LOGGER.warning("unknown ping error, skip")
            }
        } else {
            LOGGER.info("successful ping")
        }
        onFinished.run()
        if (pingTask.m()) {
            LOGGER.warning("error detected")
            throw RuntimeException(error)
        }
        return null
    }

    override fun cancel() {
        LOGGER.info("Stop pinger")
        cancellationTokenSource.a()
    }

    fun setOnFinished(onFinished: Runnable) {
        this.onFinished = onFinished
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingJob")
    }
}
