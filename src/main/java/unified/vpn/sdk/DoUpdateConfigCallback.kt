package unified.vpn.sdk

import bolts.TaskCompletionSource

/**
 * Callback that proxies data from remote to local [TaskCompletionSource].
 */
class DoUpdateConfigCallback(
    private val tcs: TaskCompletionSource<Void?>
) : IRemoteCompletableCallback.Stub() {
    /**
     * Bolts setResult and setError throw if the task is already complete, so only one of these may
     * fire.
     */
    override fun onComplete() {
        tcs.setResult(null)
    }

    override fun onError(container: ExceptionContainer) {
        tcs.setError(container.exception())
    }
}
