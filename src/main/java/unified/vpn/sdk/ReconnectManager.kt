/*
 * Asks for a VPN start with the given arguments after delayMs, tagged with a reason.
 */
package unified.vpn.sdk

interface ReconnectManager {
    fun scheduleVpnStart(vpnStartArguments: VpnStartArguments, delayMs: Long, reason: String)
}
