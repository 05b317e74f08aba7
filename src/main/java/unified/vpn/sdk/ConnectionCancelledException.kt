/*
 * VpnException subtype set as the error of a cancelled pending credentials load.
 */
package unified.vpn.sdk

class ConnectionCancelledException(message: String) : VpnException(message)
