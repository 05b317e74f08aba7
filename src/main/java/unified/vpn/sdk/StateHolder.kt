/*
 * Tracks the VPN lifecycle state together with a stop flag, a connect timestamp, traffic counters
 * and the connection attempt id. startConnection begins an attempt: it clears the stop flag,
 * generates a new attempt id and zeroes the traffic. stopConnection raises the flag. setState
 * clears it again once the state is starting, connected or paused. Most fields are volatile and
 * read without locks, and only the state getter and setState lock on the instance.
 */
package unified.vpn.sdk

@Suppress("TooManyFunctions")
class StateHolder @JvmOverloads constructor(
    private val logger: Logger,
    state: VpnState = VpnState.IDLE
) {

    /**
     * Wall-clock milliseconds of the last onVpnConnected, and 0 after resetTimer or before any
     * connect.
     */
    @Volatile
    private var startVpnTimestamp: Long = 0

    @Volatile
    private var currentState: VpnState = state

    @Volatile
    private var isStopping: Boolean = false

    @Volatile
    private var trafficStats: TrafficStats = TrafficStats(0, 0)
    /**
     * Holds ConnectionAttemptId.NULL until startConnection or updateConnectionId assigns one.
     */
    private var connectionAttemptId: ConnectionAttemptId = ConnectionAttemptId.NULL

    private val isPaused: Boolean
        get() = currentState == VpnState.PAUSED

    val state: VpnState
        get() {
            synchronized(this) {
                return currentState
            }
        }

    /**
     * Reads currentState without taking the lock.
     */
    fun isIdleOrPaused() = listOf(VpnState.PAUSED, VpnState.IDLE)
        .contains(currentState)

    fun isStarted() = currentState == VpnState.CONNECTED

    fun isStarting() = listOf(VpnState.CONNECTING_VPN, VpnState.CONNECTING_PERMISSIONS, VpnState.CONNECTING_CREDENTIALS)
        .contains(currentState)

    fun isStopping() = isStopping

    fun startConnection() {
        logger.info("StateHolder startConnection")
        isStopping = false
        connectionAttemptId = ConnectionAttemptId.generateId()
        resetTraffic()
    }

    fun getStartVpnTimestamp(): Long {
        return startVpnTimestamp
    }

    fun onVpnConnected() {
        logger.info("StateHolder onVpnConnected")
        startVpnTimestamp = System.currentTimeMillis()
    }

    fun resetTimer() {
        logger.info("StateHolder resetTimer")
        startVpnTimestamp = 0
    }

    fun setState(vpnState: VpnState) {
        synchronized(this) {
            logger.info("StateHolder update state to $vpnState")
            currentState = vpnState
            // A starting, connected or paused state drops a pending stop request. For example,
            // stopConnection followed by setState(CONNECTED) makes isStopping() false. IDLE and
            // other states leave the flag unchanged.
            if (isStarting() || isStarted() || isPaused) {
                isStopping = false
            }
        }
    }

    fun stopConnection() {
        logger.info("StateHolder stopConnection")
        isStopping = true
    }

    fun getTrafficStats(): TrafficStats {
        return trafficStats
    }

    fun updateTraffic(inBytes: Long, outBytes: Long) {
        // The values replace the stored totals and are not added to them.
        this.trafficStats = TrafficStats(inBytes, outBytes)
    }

    private fun resetTraffic() {
        this.trafficStats = TrafficStats(0, 0)
    }

    fun updateConnectionId(attemptId: ConnectionAttemptId) {
        this.connectionAttemptId = attemptId
    }

    fun getConnectionAttemptId(): ConnectionAttemptId {
        return connectionAttemptId
    }
}
