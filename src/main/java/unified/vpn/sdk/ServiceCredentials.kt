package unified.vpn.sdk

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.anchorfree.bolts.CancellationToken
import com.anchorfree.bolts.Task
import com.anchorfree.bolts.TaskCompletionSource
import com.anchorfree.toolkit.clz.ClassSpec

import android.os.Bundle

class ServiceCredentials(private val context: Context,
                         private val vpnRouter: VpnRouter,
                         captivePortalChecker: CaptivePortalChecker) {

    private var captivePortalChecker: CaptivePortalChecker = DefaultCaptivePortalChecker()

    private val credentialsSourceAdapter: CredentialsSourceAdapter

    init {
        this.captivePortalChecker = captivePortalChecker
        this.credentialsSourceAdapter = CredentialsSourceAdapter(context)
    }

    fun checkCaptivePortal(extra: Bundle, token: CancellationToken): Task<Void> {
        val tcs: TaskCompletionSource<Void> = TaskCompletionSource<Void>()
        token.a(Runnable { tcs.d() })
        try {
            captivePortalChecker.checkCaptivePortal(
                context, vpnRouter, ServiceCredentialsCaptivePortalCallback(tcs), extra)
        } catch (e: Throwable) {
            return Task.j
        }
        return tcs.a
    }

    fun handleReportingException(extra: Bundle, t: Exception?): Task<Exception> {
        val trackReportingTask: Task<Exception> = Task.a({ credentialsSourceAdapter.getReportingParams(extra, t) }, Task.h, null)
        return trackReportingTask
    }

    fun cancelLoad() {
        credentialsSourceAdapter.cancelLoad()
    }

    fun loadCredentials(virtualLocation: String,
                        reason: String,
                        connectionAttemptId: ConnectionAttemptId,
                        appPolicy: AppPolicy,
                        extra: Bundle,
                        strict: Boolean,
                        token: CancellationToken?): Task<VpnServiceCredentials> {
        val loadCredentials: Task<VpnServiceCredentials> = Task.a({
            credentialsSourceAdapter.loadCredentials(
                virtualLocation,
                reason,
                connectionAttemptId,
                appPolicy,
                extra,
                strict
            )
        }, Task.g, token)
        return loadCredentials
    }

    @VisibleForTesting
    fun loadCredentialsTest(virtualLocation: String,
                        reason: String,
                        connectionAttemptId: ConnectionAttemptId,
                        appPolicy: AppPolicy,
                        extra: Bundle,
                        strict: Boolean,
                        token: CancellationToken?): Task<ClassSpec<out VpnServiceCredentials>> {
        val loadCredentialsSpec: Task<ClassSpec<out VpnServiceCredentials>> = Task.a({
            val vpnServiceCredentials: VpnServiceCredentials = credentialsSourceAdapter.loadCredentials(
                virtualLocation,
                reason,
                connectionAttemptId,
                appPolicy,
                extra,
                strict
            )
            ClassSpec.b<VpnServiceCredentials>(VpnServiceCredentials::class.java, vpnServiceCredentials)
        }, Task.g, token)
        return loadCredentialsSpec
    }

    fun requestPreloadCredentialsAfterSuccessfulConnect(t: Task<VpnServiceCredentials>?,
                                                        virtualLocation: String,
                                                        extra: Bundle): Task<VpnServiceCredentials>? {
        credentialsSourceAdapter.preloadCredentials(virtualLocation, extra)
        return t
    }
}
