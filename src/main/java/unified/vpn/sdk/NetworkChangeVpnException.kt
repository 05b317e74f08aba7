/*
 * A VpnException subtype that carries only a caller-supplied message.
 */
package unified.vpn.sdk

class NetworkChangeVpnException(message: String) : VpnException(message)
