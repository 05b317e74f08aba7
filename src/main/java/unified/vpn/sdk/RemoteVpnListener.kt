package unified.vpn.sdk

import kotlin.jvm.JvmField

interface RemoteVpnListener {
    /**
     * Called when service disconnected.
     *
     * @param oldState service state before disconnection
     * @return true if you want to perform reconnection, false otherwise
     */
    fun onServiceDisconnected(remoteVpnObject: RemoteVpn, oldState: VpnState): Boolean

    /**
     * EMPTY never asks for reconnection, so it can serve wherever no listener is needed.
     */
    companion object {
        @JvmField
        val EMPTY: RemoteVpnListener = object : RemoteVpnListener {
            override fun onServiceDisconnected(remoteVpnObject: RemoteVpn, oldState: VpnState) = false
        }
    }
}
