/*
 * Event object carrying a new VPN state.
 */
package unified.vpn.sdk

class VpnStateEvent(val vpnState: VpnState)
