/*
 * Exposes registration and removal of VPN state, data callback, traffic and server message
 * listeners to callers. Each method forwards its listener unchanged to the wrapped ClientNotifier
 * and returns whatever that call returns, so this class holds no listener state of its own. Any
 * rule about duplicate or unknown listeners comes from ClientNotifier.
 */
package unified.vpn.sdk

class UnifiedVpnListener(
    private val clientNotifier: ClientNotifier
) {
    fun listenVpnState(stateListener: IRemoteVpnStateListener) =
        clientNotifier.listenVpnState(stateListener)

    fun removeVpnStateListener(stateListener: IRemoteVpnStateListener) =
        clientNotifier.removeVpnStateListener(stateListener)

    fun listenVpnCallback(vpnCallback: IRemoteVpnDataCallback) =
        clientNotifier.listenVpnCallback(vpnCallback)

    fun removeVpnCallback(vpnCallback: IRemoteVpnDataCallback) =
        clientNotifier.removeVpnCallback(vpnCallback)

    fun removeTrafficListener(trafficListener: IRemoteTrafficListener) =
        clientNotifier.removeTrafficListener(trafficListener)

    fun listenTraffic(trafficListener: IRemoteTrafficListener) =
        clientNotifier.listenTraffic(trafficListener)

    fun listenMessages(messageListener: IRemoteServerMessageListener) =
        clientNotifier.listenMessages(messageListener)

    fun removeMessageListener(messageListener: IRemoteServerMessageListener) =
        clientNotifier.removeMessageListener(messageListener)
}
