/*
 * VpnException with a fixed message for a failed bind to the VPN service.
 */
package unified.vpn.sdk

class ServiceBindFailedException : VpnException("Failed to bind the vpn service")
