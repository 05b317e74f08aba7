/*
 * Forwards both listener callbacks unchanged to a wrapped VpnStateListener.
 */
package unified.vpn.sdk

class StateVpnListener(private val listener: VpnStateListener) : VpnStateListener {

    override fun vpnStateChanged(state: VpnState) {
        listener.vpnStateChanged(state)
    }

    override fun vpnError(e: VpnException) {
        listener.vpnError(e)
    }

    /**
     * Two wrappers around one listener are equal, so a fresh wrapper can find or remove an
     * existing one.
     */
    override fun equals(other: Any?): Boolean =
        other is StateVpnListener && other.listener == listener

    override fun hashCode(): Int = listener.hashCode()
}
