/*
 * Fans each traffic update out to two places: it first posts a VpnTrafficEvent to the EventBus on
 * the caller's thread, then delivers the update to every listener in list order on the executor.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class CompositeTrafficListener(
    private val listeners: List<TrafficListener>,
    private val eventBus: EventBus,
    private val logger: Logger,
    private val executor: Executor
) : TrafficListener {

    override fun onTrafficUpdate(bytesTx: Long, bytesRx: Long) {
        logger.verbose("onTrafficUpdate tx: %d rx: %d", bytesTx, bytesRx)
        // VpnTrafficEvent takes rx before tx, the reverse of the order the listeners receive.
        eventBus.post(VpnTrafficEvent(bytesRx, bytesTx))
        // Listeners run later on the executor, so bus subscribers always see the update first.
        executor.execute {
            for (listener in listeners) {
                listener.onTrafficUpdate(bytesTx, bytesRx)
            }
        }
    }
}
