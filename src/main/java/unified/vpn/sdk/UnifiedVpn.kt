/*
 * Runs on the VPN service side, handing start, stop, restart and config updates to ServiceControl,
 * and diagnostics and numbered operations to the transport. Notification data set through update
 * is kept so that a later start can put the service in the foreground before the connection
 * begins, and stopVpn takes it out of the foreground only after a successful stop. Results for
 * remote callers go to an IRemoteCompletableCallback, and a RemoteException from that callback is
 * logged rather than thrown.
 */
package unified.vpn.sdk

import android.app.Service
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import bolts.CancellationTokenSource

/**
 * Vpn-service side behind [IVpnControlServiceImpl]: forwards the remote calls to [ServiceControl] and the transport.
 */
class UnifiedVpn(
    private val service: Service,
    private val serviceControl: ServiceControl,
    private val stateHolder: StateHolder,
    private val vpnTransport: VpnTransport,
    private val servicePermissions: ServicePermissions,
    private val startArgumentsHelper: StartArgumentsHelper
) {
    /**
     * Null until update is called; while it is null, start runs without calling startForeground.
     */
    private var notificationData: NotificationData? = null

    val sessionScannedConnectionsCount: Int
        get() = vpnTransport.sessionScannedConnectionsCount

    val lastStartCredentials: VpnServiceCredentials?
        get() = serviceControl.lastStartCredentials

    val startVpnTimestamp: Long
        get() = stateHolder.getStartVpnTimestamp()

    val trafficStats: TrafficStats
        get() = stateHolder.getTrafficStats()

    fun start(
        virtualLocation: String,
        reason: String,
        alwaysOn: Boolean,
        appPolicy: AppPolicy,
        extra: Bundle,
        callback: CompletableCallback
    ) {
        serviceControl.logger.debug("Start vpn: reason %s, always on %s", reason, alwaysOn)
        notificationData?.let {
            service.startForeground(NOTIFICATION_ID, ServiceNotification(service).create(it))
        }
        serviceControl.start(virtualLocation, reason, appPolicy, extra, callback)
    }

    /**
     * The start happens only from the stop's complete callback, so the new session never begins
     * while the old one is still stopping. A stop error is passed on and no start follows, and a
     * restart always passes alwaysOn as false.
     */
    fun restart(virtualLocation: String, reason: String, appPolicy: AppPolicy, extra: Bundle, callback: CompletableCallback) {
        serviceControl.stop(reason, object : CompletableCallback {
            override fun complete() {
                start(virtualLocation, reason, false, appPolicy, extra, callback)
            }

            override fun error(e: VpnException) {
                callback.error(e)
            }
        }, null, false)
    }

    /**
     * The given exception goes to ServiceControl.stop as the stop cause; stopForeground(true) also
     * removes the notification.
     */
    fun stopVpn(reason: String, callback: CompletableCallback, e: VpnException) {
        serviceControl.stop(reason, object : CompletableCallback {
            override fun complete() {
                service.stopForeground(true)
                callback.complete()
            }

            override fun error(e: VpnException) {
                callback.error(e)
            }
        }, e, false)
    }

    fun update(notificationData: NotificationData) {
        this.notificationData = notificationData
    }

    /**
     * Adapts the local callback to the remote one and wraps errors in ExceptionContainer; a
     * RemoteException raised by either remote call is only logged.
     */
    fun updateConfig(virtualLocation: String, reason: String, extra: Bundle, callback: IRemoteCompletableCallback) {
        serviceControl.updateConfig(virtualLocation, reason, extra, object : CompletableCallback {
            override fun complete() {
                try {
                    callback.onComplete()
                } catch (e: RemoteException) {
                    serviceControl.logger.error(e)
                }
            }

            override fun error(e: VpnException) {
                try {
                    callback.onError(ExceptionContainer(e))
                } catch (re: RemoteException) {
                    serviceControl.logger.error(re)
                }
            }
        })
    }

    fun getState(): VpnState = stateHolder.state

    /**
     * Tags the transport's status with the state holder's current connection attempt id.
     */
    fun getConnectionStatus(): ConnectionStatus =
        vpnTransport.connectionStatus.with(stateHolder.getConnectionAttemptId())

    fun getLogDump(): String = "${vpnTransport.transportName} ${vpnTransport.version()}"

    fun requestVpnPermission(callback: IRemoteCompletableCallback) {
        // The token source is created inline and kept nowhere, so this permission request is never
        // cancelled from here.
        servicePermissions.start(CancellationTokenSource().getToken()).continueWith { task ->
            try {
                // A fault is converted with VpnException.cast before it is wrapped; any other
                // outcome reports onComplete.
                if (task.isFaulted) {
                    callback.onError(ExceptionContainer(VpnException.cast(task.error)))
                } else {
                    callback.onComplete()
                }
            } catch (e: RemoteException) {
                serviceControl.logger.error(e)
            }
            null
        }
    }

    // Starts again with the arguments of the last start (e.g. after the service was restarted).
    fun performReconnection() {
        startFromStored("a_reconnect")
    }

    fun performStartVpnAlwaysOn() {
        startFromStored("m_system")
    }

    /**
     * Does nothing unless the state is idle or paused, or when no start arguments were stored.
     * Only the m_system reason sets alwaysOn, and errors go to CompletableCallback.EMPTY.
     */
    private fun startFromStored(reason: String) {
        if (!stateHolder.isIdleOrPaused()) {
            return
        }
        val arguments = startArgumentsHelper.loadStartArguments() ?: return
        start(arguments.virtualLocation, reason, reason == "m_system", arguments.appPolicy, arguments.extra, CompletableCallback.EMPTY)
    }

    fun getScannedConnectionsCount(fileName: String): Int = vpnTransport.getScannedConnectionsCount(fileName)

    fun resetScannedConnectionsCount() = vpnTransport.resetScannedConnectionsCount()

    fun startPerformanceTest(ip: String, config: String) = vpnTransport.startPerformanceTest(ip, config)

    fun abortPerformanceTest() = vpnTransport.abortPerformanceTest()

    fun crashVpn() {
        // The exception is thrown from a task posted to the main looper, so it cannot be caught by
        // whoever called crashVpn.
        Handler(Looper.getMainLooper()).post { throw IllegalStateException("Vpn crash requested") }
    }

    fun callBundleOperation(operation: Int, params: Bundle): Bundle = vpnTransport.performBundleOperation(operation, params)

    fun callVoidOperation(operation: Int, params: Bundle) = vpnTransport.performVoidOperation(operation, params)

    fun onRevoke() {
        // Revocation becomes a stop with reason a_other and a VpnPermissionRevokedException as its
        // cause, with no callback.
        serviceControl.stop("a_other", CompletableCallback.EMPTY, VpnPermissionRevokedException(), false)
    }

    companion object {
        private const val NOTIFICATION_ID = 3333
    }
}
