/*
 * Relays VPN state changes and errors. Each event is logged and posted synchronously to the
 * EventBus as a VpnStateEvent or VpnErrorEvent. It is then handed to every listener in list order
 * on the executor.
 */
package unified.vpn.sdk

import java.util.concurrent.Executor

class CompositeVpnListener(
    private val listeners: List<VpnStateListener>,
    private val eventBus: EventBus,
    private val logger: Logger,
    private val executor: Executor
) : VpnStateListener {

    override fun vpnStateChanged(state: VpnState) {
        logger.debug("vpnStateChanged %s", state)
        eventBus.post(VpnStateEvent(state))
        // Bus subscribers see the state before listeners do; if one listener throws, the remaining
        // listeners miss this state.
        executor.execute {
            for (listener in listeners) {
                listener.vpnStateChanged(state)
            }
        }
    }

    override fun vpnError(e: VpnException) {
        logger.debug(e, "vpnError")
        eventBus.post(VpnErrorEvent(e))
        executor.execute {
            for (listener in listeners) {
                listener.vpnError(e)
            }
        }
    }
}
