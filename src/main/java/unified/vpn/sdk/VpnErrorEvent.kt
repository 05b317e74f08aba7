/*
 * Event object carrying a VPN error.
 */
package unified.vpn.sdk

class VpnErrorEvent(val exception: VpnException)
