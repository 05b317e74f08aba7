/*
 * Receives VPN state changes and VPN errors.
 */
package unified.vpn.sdk

interface VpnStateListener {

    fun vpnStateChanged(state: VpnState)

    fun vpnError(e: VpnException)
}
