/*
 * Keeps the latest OpenVPN state name and level in one process-wide object and logs each change;
 * updateStatePause maps a pause reason onto one of those states.
 */
package unified.vpn.sdk

object OpenVpnStatus {
    enum class ConnectionStatus {
        LEVEL_AUTH_FAILED, LEVEL_NONETWORK, LEVEL_VPNPAUSED
    }

    private val LOGGER = Logger.create("OpenVpnStatus")

    @Volatile
    var lastState: String = ""
        private set

    @Volatile
    var lastLevel: ConnectionStatus? = null
        private set

    fun updateStateString(state: String, message: String, level: ConnectionStatus) {
        lastState = state
        lastLevel = level
        LOGGER.info("state %s (%s): %s", state, level, message)
    }

    /**
     * NoNetwork gives NONETWORK with an empty message. UserPause and ScreenOff both give USERPAUSE
     * at LEVEL_VPNPAUSED, so only the logged message, the reason's name, tells them apart.
     */
    fun updateStatePause(reason: OpenVPNManagement.PauseReason) {
        when (reason) {
            OpenVPNManagement.PauseReason.NoNetwork -> updateStateString("NONETWORK", "", ConnectionStatus.LEVEL_NONETWORK)
            OpenVPNManagement.PauseReason.UserPause, OpenVPNManagement.PauseReason.ScreenOff ->
                updateStateString("USERPAUSE", reason.name, ConnectionStatus.LEVEL_VPNPAUSED)
        }
    }
}
