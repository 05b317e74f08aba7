/*
 * Passes each complete and error call unchanged to the wrapped callback.
 */
package unified.vpn.sdk

class ForwardingCompletableCallback(private val callback: CompletableCallback) : CompletableCallback {
    override fun complete() {
        callback.complete()
    }

    override fun error(e: VpnException) {
        callback.error(e)
    }
}
