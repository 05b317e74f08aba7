package unified.vpn.sdk

import com.anchorfree.bolts.Continuation
import com.anchorfree.bolts.Task

internal class VpnStartErrorContinuation(private val callback: CompletableCallback) : Continuation<Any, Void?> {

    override fun then(t: Task<Any>): Void? {
        if (t.m()) {
            callback.error(VpnException.cast(t.i()))
        }
        return null
    }
}
