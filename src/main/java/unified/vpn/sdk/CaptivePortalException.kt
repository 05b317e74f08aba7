/*
 * VpnException subtype built from a message alone.
 */
package unified.vpn.sdk

class CaptivePortalException(message: String) : VpnException(message)
