/*
 * Sends connection start and end reports through a ConnectionEventsReporter built from the
 * constructor's probe, sources, handler and executor, adding the connection attempt id and traffic
 * stats from the StateHolder. Each start report gets a fresh cancellation token, and cancelReport,
 * stopVpn or the next reportConnectionStart cancels it. Before a start report goes out, its
 * exception is taken from the credentials task or worked out through ServiceCredentials and
 * VpnException.
 */
package unified.vpn.sdk

import android.os.Bundle
import bolts.CancellationTokenSource
import bolts.Task
import com.anchorfree.toolkit.utils.ObjectHelper
import java.util.concurrent.ScheduledExecutorService

class ServiceReporter(
    private val stateHolder: StateHolder,
    executorService: ScheduledExecutorService,
    private val serviceCredentials: ServiceCredentials,
    reportingExceptionHandler: ReportingExceptionHandler,
    networkFullProbe: NetworkFullProbe,
    networkTypeSource: NetworkTypeSource,
    connectionStatusSource: ConnectionEventsReporter.ConnectionStatusSource
) {
    /**
     * Replaced rather than reset on each start report, so earlier reports keep their old token,
     * which is already cancelled.
     */
    private var awaitReportingToken = CancellationTokenSource()
    private val connectionEventsReporter: ConnectionEventsReporter = ConnectionEventsReporter(
        networkFullProbe,
        connectionStatusSource,
        networkTypeSource,
        reportingExceptionHandler,
        executorService
    )

    fun reportConnectionEnd(
        connectionStartReportSent: Boolean,
        connectionStart: EventConnectionStart?,
        reason: String,
        error: Exception?
    ): Task<EventConnectionEnd> {
        // No start report sent gives a faulted task, a missing start event gives a successful null
        // result, and otherwise the end is reported against that start event with the current
        // traffic stats.
        return if (!connectionStartReportSent) {
            Task.forError(RuntimeException())
        } else if (connectionStart != null) {
            ObjectHelper.requireNonNull(
                null,
                connectionEventsReporter
            )
            connectionEventsReporter.reportConnectionEnd(
                connectionStart, reason, stateHolder.getTrafficStats(), error
            )
        } else {
            Task.forResult<EventConnectionEnd>(null)
        }
    }

    /**
     * Used only when there are no credentials: ServiceCredentials turns the server bundle and
     * credentials error into a task, then VpnException maps its result together with the tracking
     * bundle.
     */
    private fun reportingException(
        serverException: Bundle,
        credentialsException: Exception?,
        trackingData: Bundle
    ): Task<Exception> {
        return serviceCredentials.handleReportingException(serverException, credentialsException)
            .continueWith { task ->
                VpnException.handleTrackingException(task.result, trackingData)
            }
    }

    fun cancelReport() {
        awaitReportingToken.cancel()
    }

    fun reportConnectionStart(
        config: ConnectionReportingConfig,
        extra: Bundle,
        reason: String,
        credentialsTask: Task<VpnServiceCredentials>?,
        credentials: VpnServiceCredentials?
    ): Task<EventConnectionStart> {
        // The old source is cancelled before the field is overwritten, because this field is the
        // only reference kept here.
        awaitReportingToken.cancel()
        awaitReportingToken = CancellationTokenSource()
        val trackingData: Bundle
        val task: Task<Exception>
        var domainMap: Map<String, String?>? = null
        if (credentials != null) {
            trackingData = credentials.getTrackingData()
            // With credentials, the credentials task's error is passed on unchanged, and it is
            // null when there is no credentials task.
            task = Task.forResult(credentialsTask?.error)
            domainMap = credentials.getDomainMap()
        } else {
            trackingData = Bundle()
            task =
                reportingException(extra, credentialsTask?.error, trackingData)
        }
        // Captured now so the continuation keeps this report's token even if a later start report
        // replaces the field first.
        val disconnectReportingToken = awaitReportingToken.token
        return task.continueWithTask { fullTask ->
            connectionEventsReporter.reportConnectionStart(
                reason,
                config,
                stateHolder.getConnectionAttemptId(),
                disconnectReportingToken,
                trackingData,
                fullTask.result,
                domainMap
            )
        }
    }

    /**
     * Same cancellation as cancelReport, but any Throwable from cancel is swallowed.
     */
    fun stopVpn() {
        try {
            awaitReportingToken.cancel()
        } catch (ignored: Throwable) {
        }
    }
}
