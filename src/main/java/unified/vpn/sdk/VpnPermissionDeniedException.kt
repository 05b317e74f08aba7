/*
 * Exception with a fixed message for a denied VPN permission.
 */
package unified.vpn.sdk

class VpnPermissionDeniedException : VpnException("VPN permission denied")
