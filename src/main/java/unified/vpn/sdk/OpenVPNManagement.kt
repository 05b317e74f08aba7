/*
 * Control calls for a VPN process: network change, pause with an optional reason, resume,
 * reconnect and stop.
 */
package unified.vpn.sdk

interface OpenVPNManagement {
    enum class PauseReason {
        NoNetwork, UserPause, ScreenOff
    }

    fun networkChange()
    fun pause(reason: PauseReason?)
    fun reconnect()
    fun resume()
    fun stopVPN(): Boolean
}
