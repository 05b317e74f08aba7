/*
 * Callback that receives a ConnectionInfo whenever the network changes.
 */
package unified.vpn.sdk

interface ConnectionListener {
    fun onNetworkChange(connectionInfo: ConnectionInfo)
}
