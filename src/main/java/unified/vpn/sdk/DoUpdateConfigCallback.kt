package unified.vpn.sdk

import com.anchorfree.bolts.TaskCompletionSource

/**
 * Callback that proxies data from remote to local [TaskCompletionSource].
 */
class DoUpdateConfigCallback(
    private val tcs: TaskCompletionSource<Void?>
) : IRemoteCompletableCallback.Stub() {
    override fun onComplete() {
        tcs.c(null)
    }

    override fun onError(container: ExceptionContainer) {
        tcs.b(container.exception())
    }
}
