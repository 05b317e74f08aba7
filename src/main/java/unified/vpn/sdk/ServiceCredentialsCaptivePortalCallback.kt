package unified.vpn.sdk

import com.anchorfree.bolts.TaskCompletionSource

class ServiceCredentialsCaptivePortalCallback(private val tcs: TaskCompletionSource<Void>) : CompletableCallback {
    override fun complete() {
        tcs.f(null)
    }

    override fun error(e: VpnException) {
        tcs.e(e)
    }
}
