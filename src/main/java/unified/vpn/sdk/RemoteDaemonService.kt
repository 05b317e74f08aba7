package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import com.anchorfree.bolts.Task

class RemoteDaemonService(context: Context) {

    private val daemonsServiceSource: DaemonsServiceSource = DaemonsServiceSource(context)

    fun bind(): Task<Boolean> {
        return daemonsServiceSource.bindService().c { it.j() != null }
    }

    fun sendMessageToDaemon(what: Int, args: Bundle, callback: DaemonCallback) {
        daemonsServiceSource.bindService().c { task ->
            val daemonsService = task.j() ?: return@c null
            daemonsService.sendMessage(what, args, callback)
            return@c null
        }
    }
}
