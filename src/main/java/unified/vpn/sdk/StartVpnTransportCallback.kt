/*
 * Turns transport connect and disconnect events into the outcome of a task, cancelling any pending
 * timeout without interrupting it. Connecting succeeds with null; disconnecting fails with the
 * transport exception.
 */
package unified.vpn.sdk

import bolts.TaskCompletionSource

import java.util.concurrent.ScheduledFuture

class StartVpnTransportCallback(
    private val timeoutFuture: ScheduledFuture<*>?,
    private val tcs: TaskCompletionSource<VpnServiceCredentials>) : VpnTransportCallback {
    override fun onVpnTransportConnected() {
        timeoutFuture?.cancel(false)
        tcs.trySetResult(null)
    }

    override fun onVpnTransportDisconnected(e: VpnTransportException) {
        timeoutFuture?.cancel(false)
        tcs.trySetError(e)
    }
}
