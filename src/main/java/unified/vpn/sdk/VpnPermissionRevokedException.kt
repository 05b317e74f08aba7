/*
 * Exception with a fixed message for a revoked VPN permission.
 */
package unified.vpn.sdk

class VpnPermissionRevokedException : VpnException("VPN permission revoked")
