/*
 * Wraps a VpnRouter so socket bypass can be switched at runtime: while allowBypass is false, both
 * overloads return false without calling the wrapped router.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor

internal class ControllableVpnRouter(
    private var allowBypass: Boolean,
    private val vpnRouter: VpnRouter
) : VpnRouter {

    override fun bypassSocket(socket: Int): Boolean =
        when {
            allowBypass -> vpnRouter.bypassSocket(socket)
            else -> false
        }

    override fun bypassSocket(parcelFileDescriptor: ParcelFileDescriptor): Boolean =
        when {
            allowBypass -> vpnRouter.bypassSocket(parcelFileDescriptor)
            else -> false
        }

    /**
     * Affects only later bypassSocket calls.
     */
    fun setAllowBypass(allowBypass: Boolean) {
        this.allowBypass = allowBypass
    }
}
