/*
 * Binds to the daemons service through DaemonsServiceSource and forwards messages to it once the
 * bind task completes.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import bolts.Task

class RemoteDaemonService(context: Context) {

    private val daemonsServiceSource: DaemonsServiceSource = DaemonsServiceSource(context)

    fun bind(): Task<Boolean> {
        // True only when binding produced a service; a null result maps to false.
        return daemonsServiceSource.bindService().continueWith { it.result != null }
    }

    fun sendMessageToDaemon(what: Int, args: Bundle, callback: DaemonCallback) {
        daemonsServiceSource.bindService().continueWith { task ->
            val daemonsService = task.result ?: return@continueWith null
            daemonsService.sendMessage(what, args, callback)
            return@continueWith null
        }
    }
}
