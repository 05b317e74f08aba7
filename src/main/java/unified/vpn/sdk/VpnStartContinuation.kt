/*
 * Runs a VPN start as one Bolts task chain on the shared ServiceControl: permissions, captive
 * portal check, credential load, then transport start. Each step reads the previous task's result
 * and writes state back into ServiceControl, such as the VPN state, lastStartCredentials and
 * startVpnTaskRef. Success-only steps are skipped once a task faults or is cancelled, so an error
 * travels straight to the callback notification, which runs on every outcome. Connection-start
 * reporting also always runs, at the end.
 */
package unified.vpn.sdk

import bolts.CancellationToken
import bolts.Capture
import bolts.Continuation
import bolts.Task
import com.anchorfree.toolkit.utils.ObjectHelper

import android.os.Bundle

/**
 * Builds the VPN start task chain once the cancellation token is available.
 */
internal class VpnStartContinuation(private val control: ServiceControl,
                                    private val extra: Bundle,
                                    private val virtualLocation: String,
                                    private val reason: String,
                                    private val appPolicy: AppPolicy,
                                    private val callback: CompletableCallback) : Continuation<CancellationToken, Void?> {

    /**
     * Cancelling the token also cancels any credentials load in flight and stops the token-bound
     * steps. The method returns null, and the chain's outcome is kept only in
     * control.startVpnTaskRef.
     */
    override fun then(task: Task<CancellationToken>): Void? {
        val tokenResult = task.result
        ObjectHelper.requireNonNull(null, tokenResult)
        val token = tokenResult as CancellationToken
        val serviceCredentials = control.serviceCredentials
        token.register(Runnable { serviceCredentials.cancelLoad() })

        // Keeps the loaded credentials for the final report step, because later tasks carry other
        // results. It stays empty if the chain fails before the capture step.
        val credentialsRef = Capture<VpnServiceCredentials>()

        // Steps run in this order: permissions, CONNECTING_CREDENTIALS state, captive portal
        // check, load, capture, transport start. The notify and report steps get a null token, so
        // they still run after cancellation and tell the callback and reporter how the start
        // ended. Steps given no executor run on the Bolts default executor.
        control.startVpnTaskRef = Task.forResult(control.stateHolder.state)
            .continueWithTask({ permissionsTask: Task<VpnState> ->
                startPermissions(
                    control, token, permissionsTask
                )
            }, control.executor, token)
            .onSuccess({ stateTask ->
                setConnectingCredentialsState(control, stateTask)
            })
            .onSuccessTask({ captiveTask ->
                checkCaptivePortalTask(
                    control,
                    extra,
                    token,
                    captiveTask
                )
            })
            .onSuccessTask({ loadTask ->
                loadCredentialsTask(
                    control, virtualLocation, reason, appPolicy, extra, token, loadTask
                )
            })
            .onSuccessTask({ credentialsTask ->
                captureCredentials(
                    control,
                    credentialsRef,
                    credentialsTask
                )
            }, control.executor, token)
            .onSuccessTask({ credentialsTask ->
                startVpnAfterToken(control, token, credentialsTask)
            }, control.executor, token)
            .continueWithTask({ startTask -> notifyCallbackTask(control, callback, startTask) }, control.executor, null)
            .onSuccessTask({ connectedTask ->
                preloadCredentialsAfterConnect(control, virtualLocation, extra, connectedTask)
            })
            .continueWithTask({ reportTask ->
                reportConnectionStartTask(
                    control, extra, reason, credentialsRef, reportTask
                )
            }
            , control.executor, null)
        return null
    }

    companion object {
        /**
         * Logs the state held when the start began, switches to CONNECTING_PERMISSIONS and returns
         * the permission task. The chain waits on that task before any credential step.
         */
        private fun startPermissions(control: ServiceControl, token: CancellationToken, permissionsTask: Task<VpnState>): Task<Void> {
            val state = permissionsTask.result
            ObjectHelper.requireNonNull(null, state)
            control.logger.debug("Start vpn from state %s cancelled: %s",
                state as VpnState,
                permissionsTask.isCancelled)
            control.changeVpnState(VpnState.CONNECTING_PERMISSIONS, false, null)
            return control.servicePermissions.start(token)
        }

        private fun reportConnectionStartTask(control: ServiceControl, extra: Bundle, reason: String, credentialsRes: Capture<VpnServiceCredentials>, credentialsTask: Task<VpnServiceCredentials>): Task<EventConnectionStart> {
            // Copies the default reporting config, replacing only cancelThreshold with the
            // transport's value.
            val cfg: ConnectionReportingConfig = ConnectionReportingConfig.defaultConfig().copy(
                cancelThreshold = control.vpnTransport.cancelThreshold
            )
            // credentialsTask may be faulted or cancelled here, and credentialsRes.get() is null
            // when no credentials were captured. The reporter therefore gets both the outcome and
            // whatever credentials exist.
            return control.serviceReporter.reportConnectionStart(cfg, extra, reason, credentialsTask, credentialsRes.get())
        }

        /**
         * Stores the credentials in control.lastStartCredentials and in the capture, then passes
         * the same task on so the next step reads them again.
         */
        private fun captureCredentials(control: ServiceControl, credentialsRes: Capture<VpnServiceCredentials>, credentialsTask: Task<VpnServiceCredentials>): Task<VpnServiceCredentials> {
            val result = credentialsTask.result
            ObjectHelper.requireNonNull(null, result)
            val credentials = result as VpnServiceCredentials
            control.lastStartCredentials = credentials
            control.logger.debug("Got credentials %s", credentials)
            credentialsRes.set(credentials)
            return credentialsTask
        }

        /**
         * Starts the transport with the loaded credentials and the token. Whether the callback
         * later sees success or an error depends on the task this returns.
         */
        private fun startVpnAfterToken(control: ServiceControl, token: CancellationToken, credentialsTask: Task<VpnServiceCredentials>): Task<VpnServiceCredentials> {
            val result = credentialsTask.result
            ObjectHelper.requireNonNull(null, result)
            val credentials = result as VpnServiceCredentials
            return control.startVpn(credentials, token)
        }

        /**
         * The result of the previous task is ignored. Because this step is attached with
         * onSuccess, it runs only after the permission task succeeds.
         */
        private fun setConnectingCredentialsState(control: ServiceControl, credentialsTask: Task<*>) {
            control.changeVpnState(VpnState.CONNECTING_CREDENTIALS, false, null)
        }

        /**
         * The result of t is unused. This first captive portal check runs before any credential
         * load.
         */
        private fun checkCaptivePortalTask(control: ServiceControl, extra: Bundle, token: CancellationToken, t: Task<*>): Task<Void> {
            return control.serviceCredentials.checkCaptivePortal(extra, token)
        }

        /**
         * Loads with strict set to false and with the connection attempt id currently in
         * stateHolder. A failed load passes through checkCaptivePortalIfNeeded before the chain
         * sees it.
         */
        private fun loadCredentialsTask(control: ServiceControl, virtualLocation: String, reason: String, appPolicy: AppPolicy, extra: Bundle, token: CancellationToken, t: Task<*>): Task<VpnServiceCredentials> {
            return control.serviceCredentials.loadCredentials(virtualLocation, reason,
                control.stateHolder.getConnectionAttemptId(),
                appPolicy,
                extra,
                false, token)
                .continueWithTask({ loadTask ->
                    checkCaptivePortalIfNeeded(
                        control,
                        extra,
                        token,
                        loadTask
                    )
                })
        }

        // On a failed load, runs the captive portal check and reports its error if it failed too
        private fun checkCaptivePortalIfNeeded(control: ServiceControl, extra: Bundle, token: CancellationToken, t: Task<VpnServiceCredentials>): Task<VpnServiceCredentials> {
            // A successful or cancelled load is returned as it is. Only a faulted load starts a
            // second captive portal check.
            return if (t.isFaulted) {
                control.serviceCredentials.checkCaptivePortal(extra, token).continueWithTask({ vpnStartT ->
                    chooseFailedOrCurrentTask(t, vpnStartT)
                })
            } else t
        }

        /**
         * Always gives a faulted task. Example: the load fails with E1 and the check fails with
         * E2, so the result is E2. If the check succeeds or is cancelled, E1 is kept.
         */
        private fun chooseFailedOrCurrentTask(t: Task<VpnServiceCredentials>, vpnStartT: Task<Void>): Task<VpnServiceCredentials> {
            return Task.forError(if (vpnStartT.isFaulted) vpnStartT.error else t.error)
        }

        /**
         * Hands the start outcome to control.notifyCallback. Preloading happens only if the task
         * it returns succeeds.
         */
        private fun notifyCallbackTask(control: ServiceControl, callback: CompletableCallback, t: Task<VpnServiceCredentials>): Task<VpnServiceCredentials> {
            return control.notifyCallback(callback, t)
        }

        /**
         * Reached only when notification succeeded. The preload is requested as a side effect, and
         * the same task is handed on to reporting.
         */
        private fun preloadCredentialsAfterConnect(control: ServiceControl, virtualLocation: String, extra: Bundle, t: Task<VpnServiceCredentials>): Task<VpnServiceCredentials>? {
            return control.serviceCredentials.requestPreloadCredentialsAfterSuccessfulConnect(t, virtualLocation, extra)
        }
    }
}
