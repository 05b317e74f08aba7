package unified.vpn.sdk

import android.os.Bundle
import bolts.Task
import unified.vpn.sdk.BoltsExtensions.CallbackTask
import unified.vpn.sdk.BoltsExtensions.CompletableCallbackTask

/**
 * Adapts the callback-based RemoteVpn to Bolts tasks. Each call creates a callback task, passes it
 * to the delegate and returns that callback's task.
 */
class RemoteVpnBolts constructor(@JvmField val delegate: RemoteVpn) {
    fun abortPerformanceTest(): Task<Void> {
        // CompletableCallbackTask carries no result value, which is why the returned task is
        // Task<Void>.
        val vpnTask = CompletableCallbackTask()
        delegate.abortPerformanceTest(vpnTask)
        return vpnTask.task
    }

    /**
     * Check if service bound.
     *
     * @return task with service connection flag.
     */
    fun isServiceConnected(): Task<Boolean?> {
        // The delegate already exposes a task here, so it is returned directly without creating a
        // callback.
        return delegate.isServiceConnected
    }

    /**
     * Get current connection status.
     *
     * @return task with current connection status.
     */
    fun getConnectionStatus(): Task<ConnectionStatus> {
        val vpnTask = CallbackTask<ConnectionStatus>()
        delegate.getConnectionStatus(vpnTask)
        return vpnTask.task
    }

    /**
     * Get last vpn credentials used for start.
     *
     * @return task with last credentials.
     */
    fun getLastCredentials(): Task<VpnServiceCredentials?> {
        val vpnTask = CallbackTask<VpnServiceCredentials?>()
        delegate.getLastCredentials(vpnTask)
        return vpnTask.task
    }

    /**
     * Get current traffic stats.
     *
     * @return task with current traffic stats.
     */
    fun getTrafficStats(): Task<TrafficStats?> {
        val vpnTask = CallbackTask<TrafficStats?>()
        delegate.getTrafficStats(vpnTask)
        return vpnTask.task
    }

    /**
     * Nothing is cached: every read starts a new background task that reads the delegate's
     * vpnRouter on the Bolts background executor.
     */
    val vpnRouter: Task<VpnRouter>
        /**
         * Obtain vpn router object.
         *
         * @return task with vpn router, resolved in background.
         */
        get() = Task.callInBackground(delegate::vpnRouter)

    /**
     * Update config.
     *
     * @param virtualLocation virtual location.
     * @param reason          identifier for caller, can be used for logging and analytics purpose
     * @return task completed when the config is updated.
     */
    fun updateConfig(
        virtualLocation: String,
        reason: String,
        params: Bundle
    ): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.updateConfig(virtualLocation, reason, params, vpnTask)
        return vpnTask.task
    }

    fun getStartVpnTimestamp(): Task<Long> {
        val vpnTask = CallbackTask<Long>()
        delegate.getStartVpnTimestamp(vpnTask)
        return vpnTask.task
    }

    fun startPerformanceTest(ip: String, config: String): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.startPerformanceTest(ip, config, vpnTask)
        return vpnTask.task
    }

    /**
     * The operation is chosen by id. This variant only signals completion or failure.
     */
    fun transportVoidOperation(id: Int, options: Bundle): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.transportVoidOperation(id, options, vpnTask)
        return vpnTask.task
    }

    /**
     * Same id-based operation, but the result is a Bundle, which may be null.
     */
    fun transportBundleOperation(id: Int, options: Bundle): Task<Bundle?> {
        val vpnTask = CallbackTask<Bundle?>()
        delegate.transportBundleOperation(id, options, vpnTask)
        return vpnTask.task
    }

    /**
     * Get current vpn state.
     *
     * @return task with current vpn state.
     */
    val state: Task<VpnState>
        get() {
            // A fresh callback is made on every read, so each access queries the delegate again.
            val vpnTask = CallbackTask<VpnState>()
            delegate.getState(vpnTask)
            return vpnTask.task
        }

    /**
     * Start vpn.
     *
     * @param virtualLocation    virtual location.
     * @param reason             identifier for caller, can be used for logging and analytics purpose
     * @param appPolicy          app policy
     * @return task completed when vpn is started.
     */
    fun startVpn(
        virtualLocation: String,
        reason: String,
        appPolicy: AppPolicy,
        params: Bundle
    ): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.startVpn(virtualLocation, reason, appPolicy, params, vpnTask)
        return vpnTask.task
    }

    /**
     * Stop vpn.
     *
     * @param reason        identifier for caller, can be used for logging and analytics purpose
     * @return task completed when vpn is stopped.
     */
    fun stop(reason: String): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.stopVPN(reason, vpnTask)
        return vpnTask.task
    }

    fun getRemoteLogPath(): Task<String> {
        val vpnTask = CallbackTask<String>()
        delegate.getRemoteLogPath(vpnTask)
        return vpnTask.task
    }

    /**
     * Restart vpn.
     *
     * @param reason        identifier for caller, can be used for logging and analytics purpose
     * @return task completed when vpn is restarted.
     */
    fun restartVpn(
        virtualLocation: String,
        reason: String,
        appPolicy: AppPolicy,
        params: Bundle
    ): Task<Void> {
        val vpnTask = CompletableCallbackTask()
        delegate.restartVpn(virtualLocation, reason, appPolicy, params, vpnTask)
        return vpnTask.task
    }
}
