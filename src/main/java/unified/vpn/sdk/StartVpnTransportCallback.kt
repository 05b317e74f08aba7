package unified.vpn.sdk

import com.anchorfree.bolts.TaskCompletionSource

import java.util.concurrent.ScheduledFuture

class StartVpnTransportCallback(
    private val timeoutFuture: ScheduledFuture<*>?,
    private val tcs: TaskCompletionSource<VpnServiceCredentials>) : VpnTransportCallback {
    override fun onVpnTransportConnected() {
        timeoutFuture?.cancel(false)
        tcs.f(null)
    }

    override fun onVpnTransportDisconnected(e: VpnTransportException) {
        timeoutFuture?.cancel(false)
        tcs.e(e)
    }
}
