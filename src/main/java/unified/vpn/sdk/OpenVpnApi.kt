/*
 * Starts and stops a VPN session from a config wrapper and tunnel factory, and extracts the
 * connected IP from state messages.
 */
package unified.vpn.sdk

interface OpenVpnApi {
    fun parseConnectedIp(state: String, message: String): String?
    fun start(
        configWrapper: OpenVpnConfigWrapper,
        vpnTunFactory: VpnTunFactory,
        vpnTunParams: VpnTunParams,
        callbackDelegate: OpenVPNThread.ICallbackDelegate
    ): Boolean
    fun stop()
}
