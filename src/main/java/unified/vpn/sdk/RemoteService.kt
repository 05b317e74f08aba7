/*
 * Declares the binding of the vpn control service, the registering of connect and disconnect
 * actions, and running a consumer or function against it.
 */
package unified.vpn.sdk

import android.content.Context
import android.os.Bundle
import bolts.Task

interface RemoteService {
    fun bind(context: Context, startExtras: Bundle): Task<IVpnControlService>

    fun configure(onConnectAction: Consumer<IVpnControlService>, onDisConnectAction: Consumer<IVpnControlService>)

    fun doIfServiceAvailable(consumer: Consumer<IVpnControlService>)

    fun <K : Any> getIfServiceAvailable(defaultValue: K, function: Function<IVpnControlService, K>): K
}
