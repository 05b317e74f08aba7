/*
 * Wraps any cause in a VpnException with the fixed message "Network error".
 */
package unified.vpn.sdk

class NetworkRelatedException(cause: Throwable) : VpnException("Network error", cause)
