/*
 * Decides whether to reconnect after the VPN service connection drops, and schedules the
 * reconnection itself on its own single-thread scheduler.
 */
package unified.vpn.sdk

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class RemoteVpnListenerImpl : RemoteVpnListener {

    private val executorService: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    override fun onServiceDisconnected(remoteVpnObject: RemoteVpn, oldState: VpnState): Boolean {
        if (oldState != VpnState.IDLE) {
            // Any prior state other than IDLE schedules a reconnection two seconds later, and the
            // returned flag reports that same condition.
            executorService.schedule({ remoteVpnObject.performReconnection() }, DEFAULT_RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS)
        }
        return oldState != VpnState.IDLE
    }

    companion object {
        private const val DEFAULT_RECONNECT_DELAY_SECONDS = 2L
    }
}
