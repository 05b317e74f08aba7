/*
 * Produces connection-start and connection-end analytics events as bolts Tasks on the given
 * scheduled executor. Both paths ask the exception handler whether the error needs a network
 * check. If it does, the detailed event variant carries the probe success ratio, and for a start
 * event also the probe results as JSON. A shared track step copies the caller's tracking bundle,
 * adds the live session id and protocol version, sets reason, attempt id and handled error, and
 * passes the event to the global Tracker. The start call records a clock stamp that the end call
 * subtracts, so a start report must come before its end report.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.os.SystemClock
import bolts.CancellationToken
import bolts.Task
import com.google.gson.Gson
import java.util.concurrent.Callable
import java.util.concurrent.ScheduledExecutorService

/**
 * Builds and tracks connection start/end events; a network probe runs first when the error calls for it.
 */
class ConnectionEventsReporter(
    private val networkFullProbe: NetworkFullProbe,
    private val connectionStatusSource: ConnectionStatusSource,
    networkTypeSource: NetworkTypeSource,
    private val exceptionHandler: ReportingExceptionHandler,
    private val executor: ScheduledExecutorService
) {
    /**
     * Elapsed-realtime stamp of the latest start report on this instance; volatile because end
     * tasks read it from executor threads.
     */
    @Volatile
    private var startTime = 0L

    fun reportConnectionStart(
        reason: String,
        config: ConnectionReportingConfig,
        attemptId: ConnectionAttemptId,
        token: CancellationToken,
        trackingData: Bundle,
        error: Exception?,
        domainMap: Map<String, String?>?
    ): Task<EventConnectionStart> = Task.call(Callable {
        startTime = SystemClock.elapsedRealtime()
        val event = if (exceptionHandler.needNetworkTestOnDisconnect(error)) {
            // Runs every probe in turn and blocks this executor thread until all have finished.
            val results = networkFullProbe.probe()
            EventConnectionStartDetailed()
                .setDetails(Gson().toJson(results))
                .setNetworkAvailability(availability(results))
        } else {
            EventConnectionStart()
        }
        track(event, reason, attemptId.id, trackingData, error)
    }, executor, token)

    fun reportConnectionEnd(
        start: EventConnectionStart,
        reason: String,
        trafficStats: TrafficStats,
        error: Exception?
    ): Task<EventConnectionEnd> = Task.call(Callable {
        val event = if (exceptionHandler.needNetworkTestOnDisconnect(error)) {
            EventConnectionEndDetailed().setNetworkAvailability(availability(networkFullProbe.probe()))
        } else {
            EventConnectionEnd()
        }
        // Example: a start stamped at 10000 ms and an end at 13500 ms gives a duration of 3500 ms.
        event.setDuration(SystemClock.elapsedRealtime() - startTime)
            .setTraffic(trafficStats.bytesRx, trafficStats.bytesTx)
        track(event, reason, start.getAttemptId(), start.getTrackingData(), error)
    }, executor, null)

    private fun <T : EventConnection> track(
        event: T,
        reason: String,
        attemptId: String,
        trackingData: Bundle,
        error: Exception?
    ): T {
        // Copied so the added session keys go into a new bundle rather than the caller's.
        val data = Bundle(trackingData)
        val status = connectionStatusSource.getConnectionStatus()
        data.putString("session_id", status.sessionId)
        data.putString("protocol_version", status.protocolVersion)
        event.setReason(reason)
            .setAttemptId(attemptId)
            .setTrackingData(data)
            .setError(exceptionHandler.handle(error))
        Tracker.INSTANCE.track(event)
        return event
    }

    /**
     * Share of probes that succeeded; coerceAtLeast(1) makes an empty list give 0.0 instead of
     * dividing by zero. Example: 3 successes out of 4 probes gives 0.75.
     */
    private fun availability(results: List<NetworkProbeResult>): Float =
        results.count { it.success }.toFloat() / results.size.coerceAtLeast(1)

    interface ConnectionStatusSource {
        fun getConnectionStatus(): ConnectionStatus
    }
}
