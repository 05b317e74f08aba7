/*
 * Holds a Context so callers can run the ProcessUtils main and VPN process checks without passing
 * one.
 */
package unified.vpn.sdk

import android.content.Context

class ProcessInfoProvider(private val context: Context) {

    fun isMain(): Boolean {
        return ProcessUtils.isMainProcess(context)
    }

    fun isVpn(): Boolean {
        return ProcessUtils.isVpnProcess(context)
    }
}
