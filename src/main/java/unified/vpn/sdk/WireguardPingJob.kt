/*
 * Performs one session ping, an update call on WireguardDataSource for the stored connect result.
 * The outcome is checked in a continuation tied to this job's cancellation token. A transport
 * exception from the ping reaches the state listener as a VPN error, while other failures are only
 * logged. After each result the onFinished callback runs, which WireguardPingAlarmJob uses to plan
 * the next ping. A failed ping still ends in a faulted task.
 */
package unified.vpn.sdk

import bolts.CancellationTokenSource
import bolts.Task

class WireguardPingJob(
    private val credentials: VpnServiceCredentials,
    private val response: WireguardConnectConfig,
    private val wireguardDataSource: WireguardDataSource,
    private val stateListener: VpnStateListener
) : Job {

    private val cancellationTokenSource = CancellationTokenSource()
    /**
     * Does nothing until setOnFinished replaces it.
     */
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
            .continueWith({ task -> onPingResult(task) }, cancellationTokenSource.token)
    }

    private fun onPingResult(pingTask: Task<Void>): Void? {
        LOGGER.info(
            "Got ping result %s cancelled: %s",
            pingTask.result,
            pingTask.isCancelled
        )
        val error = pingTask.error
        if (pingTask.isFaulted) {
            LOGGER.error(error!!, "Update error")
            if (error is WireguardTransportException) {
                LOGGER.warning("wireguard transport exception is thrown on ping, stop connection")
                if (!pingTask.isCancelled) {
                    stateListener.vpnError(error)
                }
            } else {
                LOGGER.warning("unknown ping error, skip")
            }
        } else {
            LOGGER.info("successful ping")
        }
        // Runs before the rethrow below, so rescheduling happens after failures too.
        onFinished.run()
        if (pingTask.isFaulted) {
            LOGGER.warning("error detected")
            // Wrapping keeps the task returned by execute faulted for its callers.
            throw RuntimeException(error)
        }
        return null
    }

    override fun cancel() {
        LOGGER.info("Stop pinger")
        cancellationTokenSource.cancel()
    }

    fun setOnFinished(onFinished: Runnable) {
        this.onFinished = onFinished
    }

    companion object {
        private val LOGGER = Logger.create("WireguardPingJob")
    }
}
