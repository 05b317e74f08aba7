/*
 * Completes the wrapped task with a null result on complete and fails it with the VpnException on
 * error. Any later call is ignored.
 */
package unified.vpn.sdk

import bolts.TaskCompletionSource

class ServiceCredentialsCaptivePortalCallback(private val tcs: TaskCompletionSource<Void>) : CompletableCallback {
    override fun complete() {
        tcs.trySetResult(null)
    }

    override fun error(e: VpnException) {
        tcs.trySetError(e)
    }
}
