/*
 * Controls one vpn session inside the service. start, stop and transport disconnects all run on
 * the single executor, which orders the state changes. start resets the cancellation token and
 * stores the arguments, then chains VpnStartContinuation, which can call startVpn and
 * notifyCallback. startVpn waits for the transport, a timeout or cancellation. A failed start or a
 * lost connection goes through processError. processError stops the vpn, leaving it IDLE or, when
 * a reconnect handler accepts the error, PAUSED. Every state change reaches clients through
 * changeVpnState.
 */
package unified.vpn.sdk

import android.os.Bundle
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Service-side start/stop pipeline: permissions -> credentials -> transport, driving the vpn state.
 */
class ServiceControl(
    val executor: ScheduledExecutorService,
    val logger: Logger,
    val stateHolder: StateHolder,
    private val clientNotifier: ClientNotifier,
    val serviceCredentials: ServiceCredentials,
    val servicePermissions: ServicePermissions,
    val serviceReporter: ServiceReporter,
    val vpnTransport: VpnTransport,
    private val startArgumentsHelper: StartArgumentsHelper,
    private val reconnectSettings: ReconnectSettings
) {
    /**
     * Passed to the reconnect handler that processError selects, so the handler can schedule a new
     * start.
     */
    val reconnectService = ReconnectService()

    /**
     * updateConfig reads this for the app policy and replaces it after a successful reload.
     * processError passes it to the handlers.
     */
    @Volatile
    var lastStartCredentials: VpnServiceCredentials? = null

    /**
     * stop reads its result as an EventConnectionStart for the end-of-connection report, and
     * clears it.
     */
    @Volatile
    var startVpnTaskRef: Task<*>? = null

    /**
     * Cancelled by every start and every stop, so a start chain still in progress sees that it was
     * superseded. start replaces it with a fresh source.
     */
    private var startTokenSource = CancellationTokenSource()
    /**
     * processError picks a reconnect handler only when this is set. Before the first start, an
     * error just stops the vpn.
     */
    private var lastStartArguments: VpnStartArguments? = null
    /**
     * Counts handled errors since the last manual start or the last successful connect.
     */
    private var reconnectAttempt = 0

    private val transportListener = object : VpnTransportCallback {
        // Not handled here: completion of a start is observed through StartVpnTransportCallback.
        override fun onVpnTransportConnected() {
        }

        override fun onVpnTransportDisconnected(e: VpnTransportException) {
            // Moved to the executor and ignored unless the session is started. This means a
            // disconnect that arrives during or after a stop does not trigger error handling
            // again.
            executor.execute {
                if (stateHolder.isStarted()) {
                    processError(e)
                }
            }
        }

        override fun onVpnTransportTrafficUpdate(bytesTx: Long, bytesRx: Long) {
            // Traffic updates are forwarded directly on the transport's thread.
            clientNotifier.onTrafficUpdate(bytesTx, bytesRx)
        }
    }

    init {
        vpnTransport.addTransportCallback(transportListener)
    }

    fun start(virtualLocation: String, reason: String, appPolicy: AppPolicy, extra: Bundle, callback: CompletableCallback) {
        executor.execute {
            if (stateHolder.isStarted()) {
                callback.error(WrongStateException("Wrong state to call start"))
                return@execute
            }
            // The old token is cancelled before it is replaced, so a start chain still running
            // from an earlier call aborts instead of racing this one.
            startTokenSource.cancel()
            startTokenSource = CancellationTokenSource()
            stateHolder.startConnection()
            // Only a reason starting with "m_" resets the reconnect counter. Any other reason,
            // such as one passed to scheduleVpnStart, keeps counting.
            if (reason.startsWith("m_")) {
                reconnectAttempt = 0
            }
            val arguments = startArgumentsHelper.buildVpnStartArguments(
                virtualLocation, reason, appPolicy, extra, stateHolder.getConnectionAttemptId()
            )
            lastStartArguments = arguments
            startArgumentsHelper.storeStartArguments(arguments)
            vpnTransport.prepareStartVpn(arguments.extra)
            // The chain begins from a completed task that carries the new token.
            // VpnStartContinuation runs on executor, and VpnStartErrorContinuation, chained
            // without an executor argument, receives whatever that continuation returns.
            @Suppress("UNCHECKED_CAST")
            (Task.forResult(startTokenSource.getToken())
                .continueWith(VpnStartContinuation(this, arguments.extra, virtualLocation, reason, appPolicy, callback), executor, null) as Task<Any>)
                .continueWith(VpnStartErrorContinuation(callback))
        }
    }

    /**
     * An error is sent to clients even when the state does not change. Without force, a repeated
     * state is skipped: entering CONNECTING_VPN twice notifies only once. onVpnConnected runs only
     * when CONNECTED is being entered.
     */
    fun changeVpnState(state: VpnState, force: Boolean, e: VpnException?) {
        if (e != null) {
            clientNotifier.notifyVpnError(e)
        }
        if (!force && stateHolder.state == state) {
            return
        }
        stateHolder.setState(state)
        if (state == VpnState.CONNECTED) {
            stateHolder.onVpnConnected()
        }
        clientNotifier.notifyStateChanged(state)
    }

    /**
     * The task is settled by whichever comes first: the transport's callback, the timeout,
     * cancellation of the token, or an exception thrown by startVpn. Later signals are ignored
     * because every one uses trySet. The timeout is in milliseconds, so 60000 fails the start
     * after 60 s, and a timeout of 0 or less sets no timer.
     */
    fun startVpn(credentials: VpnServiceCredentials, token: CancellationToken): Task<VpnServiceCredentials> {
        changeVpnState(VpnState.CONNECTING_VPN, false, null)
        val tcs = TaskCompletionSource<VpnServiceCredentials>()
        token.register(Runnable { tcs.trySetCancelled() })
        val timeoutFuture = if (credentials.connectionTimeout > 0) {
            executor.schedule({ tcs.trySetError(VpnException("Connection timed out")) }, credentials.connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
        } else null
        val transportCallback = StartVpnTransportCallback(timeoutFuture, tcs)
        vpnTransport.addTransportCallback(transportCallback)
        try {
            vpnTransport.startVpn(credentials)
        } catch (e: Exception) {
            tcs.trySetError(VpnException.cast(e))
        }
        // Always runs on executor. It removes the start callback and cancels the timer whatever
        // the outcome, so neither fires for a later session.
        return tcs.task.continueWithTask({ task ->
            vpnTransport.removeTransportCallback(transportCallback)
            timeoutFuture?.cancel(false)
            if (task.isFaulted || task.isCancelled) {
                task
            } else {
                // A successful connect resets the reconnect counter.
                reconnectAttempt = 0
                changeVpnState(VpnState.CONNECTED, false, null)
                Task.forResult(credentials)
            }
        }, executor, null)
    }

    /**
     * Cancellation is reported as ConnectionCancelledException without error handling. A fault
     * goes through processError before the caller's callback hears of it. The same task is
     * returned so the chain can continue.
     */
    fun notifyCallback(callback: CompletableCallback, task: Task<VpnServiceCredentials>): Task<VpnServiceCredentials> {
        val notify = ForwardingCompletableCallback(callback)
        when {
            task.isCancelled -> notify.error(ConnectionCancelledException("Connection was cancelled"))
            task.isFaulted -> {
                val error = VpnException.cast(task.error)
                processError(error)
                notify.error(error)
            }
            else -> notify.complete()
        }
        return task
    }

    fun stop(reason: String, callback: CompletableCallback, e: VpnException?, moveToPause: Boolean) {
        executor.execute {
            // Cancelling first aborts a start that is still loading or connecting. An IDLE session
            // then completes at once.
            startTokenSource.cancel()
            if (stateHolder.state == VpnState.IDLE) {
                callback.complete()
                return@execute
            }
            stateHolder.stopConnection()
            // A stop that moved to PAUSED has already torn down the transport and sent the
            // reports, so that work is not repeated.
            if (stateHolder.state != VpnState.PAUSED) {
                changeVpnState(VpnState.DISCONNECTING, false, null)
                try {
                    vpnTransport.stopVpn()
                } catch (t: Throwable) {
                    logger.error(t)
                }
                servicePermissions.stop()
                // When the start task has not finished or did not produce an EventConnectionStart,
                // the end is reported with false and null.
                val startEvent = startVpnTaskRef?.result as? EventConnectionStart
                serviceReporter.reportConnectionEnd(startEvent != null, startEvent, reason, e)
                serviceReporter.stopVpn()
            }
            startVpnTaskRef = null
            stateHolder.resetTimer()
            // manual stops carry their reason as an exception for reporting only; a pause reports its error once it stops
            changeVpnState(if (moveToPause) VpnState.PAUSED else VpnState.IDLE, false, if (moveToPause || reason.startsWith("m_")) null else e)
            callback.complete()
        }
    }

    /**
     * Uses the app policy of the last credentials, or forAll if there are none. Credentials and
     * the transport are updated only when the reload succeeds, and the callback runs on executor.
     */
    fun updateConfig(virtualLocation: String, reason: String, extra: Bundle, callback: CompletableCallback) {
        val appPolicy = lastStartCredentials?.appPolicy ?: AppPolicy.forAll()
        serviceCredentials.loadCredentials(virtualLocation, reason, stateHolder.getConnectionAttemptId(), appPolicy, extra, false, null)
            .continueWith({ task ->
                if (task.isFaulted) {
                    callback.error(VpnException.cast(task.error))
                } else {
                    lastStartCredentials = task.result
                    vpnTransport.updateConfig(task.result)
                    callback.complete()
                }
                null
            }, executor, null)
    }

    // A failed start or a transport error after connecting: a configured handler may reconnect from PAUSED, otherwise the vpn stops.
    private fun processError(e: VpnException) {
        logger.error(e)
        val arguments = lastStartArguments
        // Handlers are tried in list order, and the first whose canHandleException accepts the
        // error wins. Each handler sees the state as it was before this stop.
        val handler = if (arguments == null) null else reconnectSettings.handlers.firstOrNull {
            it.canHandleException(arguments, lastStartCredentials, e, stateHolder.state, reconnectAttempt)
        }
        val handlerRunnable = if (handler != null && arguments != null) Runnable {
            handler.reconnectManager = reconnectService
            // Post-increment: the first handled error passes 0 to the handler and leaves the
            // counter at 1.
            handler.handleException(arguments, lastStartCredentials, e, reconnectAttempt++)
        } else null
        // The runnable and whether it exists go to ErrorStopCallback. The stop moves to PAUSED
        // when a handler was found, and otherwise to IDLE, reporting e.
        stop("a_error", ErrorStopCallback(handlerRunnable, handlerRunnable != null, this, e), e, handlerRunnable != null)
    }

    /**
     * isReconnectionScheduled stays true from scheduling until the delayed start begins. That
     * start uses CompletableCallback.EMPTY, so its outcome reaches clients only through state and
     * error notifications.
     */
    inner class ReconnectService : ReconnectManager {
        @Volatile
        var isReconnectionScheduled = false
            private set

        override fun scheduleVpnStart(vpnStartArguments: VpnStartArguments, delayMs: Long, reason: String) {
            isReconnectionScheduled = true
            executor.schedule({
                isReconnectionScheduled = false
                start(vpnStartArguments.virtualLocation, reason, vpnStartArguments.appPolicy, vpnStartArguments.extra, CompletableCallback.EMPTY)
            }, delayMs, TimeUnit.MILLISECONDS)
        }
    }
}
