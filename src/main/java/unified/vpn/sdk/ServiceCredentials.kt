/*
 * Wraps a credentials source adapter and a captive portal checker so that callers get Bolts tasks
 * instead of blocking calls or callbacks. Credential loads run on the Bolts background executor
 * and can be stopped through a token or through cancelLoad. The captive portal check is bridged
 * into a task by a callback that completes a TaskCompletionSource.
 */
package unified.vpn.sdk

import android.content.Context

import androidx.annotation.VisibleForTesting

import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import com.anchorfree.toolkit.clz.ClassSpec

import android.os.Bundle

class ServiceCredentials(private val context: Context,
                         private val vpnRouter: VpnRouter,
                         captivePortalChecker: CaptivePortalChecker) {

    /**
     * The constructor's checker overwrites this default in init, so every check uses the checker
     * that was passed in.
     */
    private var captivePortalChecker: CaptivePortalChecker = DefaultCaptivePortalChecker()

    private val credentialsSourceAdapter: CredentialsSourceAdapter

    init {
        this.captivePortalChecker = captivePortalChecker
        this.credentialsSourceAdapter = CredentialsSourceAdapter(context)
    }

    fun checkCaptivePortal(extra: Bundle, token: CancellationToken): Task<Void> {
        val tcs: TaskCompletionSource<Void> = TaskCompletionSource<Void>()
        // Cancelling the token cancels the returned task unless the checker has already finished
        // it; the trySet calls let whichever outcome comes first win.
        token.register(Runnable { tcs.trySetCancelled() })
        try {
            captivePortalChecker.checkCaptivePortal(
                context, vpnRouter, ServiceCredentialsCaptivePortalCallback(tcs), extra)
        } catch (e: Throwable) {
            return Task.forResult(null)
        }
        return tcs.task
    }

    /**
     * Task.call turns an exception thrown by getReportingParams into a faulted task instead of
     * throwing to the caller.
     */
    fun handleReportingException(extra: Bundle, t: Exception?): Task<Exception> {
        val trackReportingTask: Task<Exception> = Task.call({ credentialsSourceAdapter.getReportingParams(extra, t) })
        return trackReportingTask
    }

    fun cancelLoad() {
        credentialsSourceAdapter.cancelLoad()
    }

    /**
     * The blocking load runs on Task.BACKGROUND_EXECUTOR. If the token is already cancelled when
     * the task would start, the task ends cancelled without loading. An exception from the adapter
     * faults the task.
     */
    fun loadCredentials(virtualLocation: String,
                        reason: String,
                        connectionAttemptId: ConnectionAttemptId,
                        appPolicy: AppPolicy,
                        extra: Bundle,
                        strict: Boolean,
                        token: CancellationToken?): Task<VpnServiceCredentials> {
        val loadCredentials: Task<VpnServiceCredentials> = Task.call({
            credentialsSourceAdapter.loadCredentials(
                virtualLocation,
                reason,
                connectionAttemptId,
                appPolicy,
                extra,
                strict
            )
        }, Task.BACKGROUND_EXECUTOR, token)
        return loadCredentials
    }

    /**
     * Performs the same load as loadCredentials but wraps the result in a ClassSpec typed as
     * VpnServiceCredentials.
     */
    @VisibleForTesting
    fun loadCredentialsTest(virtualLocation: String,
                        reason: String,
                        connectionAttemptId: ConnectionAttemptId,
                        appPolicy: AppPolicy,
                        extra: Bundle,
                        strict: Boolean,
                        token: CancellationToken?): Task<ClassSpec<out VpnServiceCredentials>> {
        val loadCredentialsSpec: Task<ClassSpec<out VpnServiceCredentials>> = Task.call({
            val vpnServiceCredentials: VpnServiceCredentials = credentialsSourceAdapter.loadCredentials(
                virtualLocation,
                reason,
                connectionAttemptId,
                appPolicy,
                extra,
                strict
            )
            ClassSpec.of<VpnServiceCredentials>(VpnServiceCredentials::class.java, vpnServiceCredentials)
        }, Task.BACKGROUND_EXECUTOR, token)
        return loadCredentialsSpec
    }

    /**
     * Starts a preload for the location and returns t untouched, so it can sit in a task chain
     * without changing that chain's outcome.
     */
    fun requestPreloadCredentialsAfterSuccessfulConnect(t: Task<VpnServiceCredentials>?,
                                                        virtualLocation: String,
                                                        extra: Bundle): Task<VpnServiceCredentials>? {
        credentialsSourceAdapter.preloadCredentials(virtualLocation, extra)
        return t
    }
}
