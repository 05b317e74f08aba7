/*
 * Callbacks from a VpnTransport; traffic updates default to doing nothing.
 */
package unified.vpn.sdk

interface VpnTransportCallback {
    fun onVpnTransportConnected()
    fun onVpnTransportDisconnected(e: VpnTransportException)
    fun onVpnTransportTrafficUpdate(bytesTx: Long, bytesRx: Long) {}
}
