/*
 * Signals an invalid transport by passing error code -10 to VpnTransportException.
 */
package unified.vpn.sdk

class InvalidTransportException : VpnTransportException(CODE_INVALID_TRANSPORT, "Invalid transport") {
    companion object {
        const val CODE_INVALID_TRANSPORT = -10
    }
}
