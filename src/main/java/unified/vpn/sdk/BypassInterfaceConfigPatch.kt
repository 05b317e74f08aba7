package unified.vpn.sdk

import android.content.Context
import android.net.ConnectivityManager

class BypassInterfaceConfigPatch(private val context: Context) : HydraConfigPatch {

    // hydra binds its bypassing sockets to the physical interface currently in use
    override fun apply(patchHelper: JsonPatchHelper, configOptions: HydraConfigOptions, credentials: PartnerApiCredentials) {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        val iface = manager.getLinkProperties(manager.activeNetwork)?.interfaceName ?: return
        patchHelper.patch("modules\\tranceport\\bypass_interface", iface)
    }
}
