/*
 * Defines how a socket, given as a raw fd or a ParcelFileDescriptor, is asked to bypass the VPN,
 * with a Boolean result.
 */
package unified.vpn.sdk

import android.os.ParcelFileDescriptor

interface VpnRouter {
    fun bypassSocket(fd: Int): Boolean
    fun bypassSocket(parcelFileDescriptor: ParcelFileDescriptor): Boolean

    companion object {
        @JvmStatic
        val EMPTY: VpnRouter = object : VpnRouter {
            override fun bypassSocket(fd: Int): Boolean {
                return true
            }

            override fun bypassSocket(parcelFileDescriptor: ParcelFileDescriptor): Boolean {
                return true
            }
        }
    }
}
