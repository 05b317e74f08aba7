/*
 * Reports a failed task's error to the callback as a VpnException. Successful and cancelled tasks
 * cause no callback call.
 */
package unified.vpn.sdk

import bolts.Continuation
import bolts.Task

internal class VpnStartErrorContinuation(private val callback: CompletableCallback) : Continuation<Any, Void?> {

    override fun then(t: Task<Any>): Void? {
        if (t.isFaulted) {
            callback.error(VpnException.cast(t.error))
        }
        return null
    }
}
