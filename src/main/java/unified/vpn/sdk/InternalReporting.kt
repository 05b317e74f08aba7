/*
 * Turns VPN bus events into internal telemetry. When the VPN reaches CONNECTED it fetches the
 * current session and schedules a node latency test two seconds later, gated by a
 * per-location-and-node 24-hour check. When a VPN error arrives it builds a connection error event
 * from the session. Both paths serialize the event with Gson into a bundle, send it through the
 * UCR tracker under the "internal" key, and in the tracker callback pass a bundle to a delegate,
 * only while analytics is enabled. That delegate is rebuilt from config at construction and on
 * each config update.
 */
package unified.vpn.sdk

import android.os.Bundle
import android.text.TextUtils
import bolts.Task
import com.google.gson.Gson
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class InternalReporting(
    private val configSource: UnifiedSdkConfigSource,
    private val delegateFactory: TelemetryDelegateFactory,
    private val latencyCalculator: LatencyCalculator,
    private val ucrTracker: UcrTracker,
    private val testFrequency: InternalTestFrequency,
    private val gson: Gson,
    bus: EventBus,
    private val sessionProvider: SessionProvider,
    private val executor: ScheduledExecutorService
) : BusListener {

    /**
     * Written and read under the instance lock. It stays null until the first config task
     * completes, so events tracked before then skip the delegate.
     */
    @Volatile
    private var internalDelegate: SdkTrackerDelegate? = null
    /**
     * Holds the pending latency test, so that at most one is scheduled at a time.
     */
    private var testFuture: ScheduledFuture<*>? = null

    init {
        // Registration happens before the delegate exists, so early events still reach the tracker
        // but find no delegate.
        bus.register(this)
        configure()
    }

    /**
     * Runs asynchronously and sets the delegate on the scheduled executor. It is called again on
     * every ConfigUpdatedEvent, so the last task to finish decides the delegate.
     */
    private fun configure() {
        configSource.internalTrackerDelegate()
            .continueWith({ task ->
                synchronized(this) {
                    internalDelegate = delegateFactory.createDelegate(task.result)
                }
                null
            }, executor, null)
    }

    private fun reportConnectionError(info: SessionInfo, e: VpnException, executor: Executor) {
        // Moves building and sending the error event onto the given executor.
        Task.call(Callable { handleConnectionError(info, e) }, executor, null)
    }

    /**
     * The server IP comes from the first successful connection, or else from the first credential
     * server. Version 100, code 0 and the empty network fields are fixed, and the exception's
     * tracker name fills both the error string and the exception.
     */
    private fun handleConnectionError(info: SessionInfo, e: VpnException): Void? {
        val first = getFirstServerIp(info.connectionStatus, info.credentials)
        val credentials = info.credentials
        val event = ConnectionErrorEvent.Builder()
            .setClientInfo(info.clientInfo)
            .setErrorVersion(100)
            .setClientIP(if (credentials == null) "" else credentials.clientIp)
            .setServerIP(first)
            .setErrorData("")
            .setNetworkIPType("")
            .setNetworkType("")
            .setNetworkName("")
            .setHydraVersion(info.connectionStatus.protocolVersion)
            .setErrorString(e.toTrackerName())
            .setErrorCode(0)
            .setException(e.toTrackerName())
            .build()
        reportError(event)
        return null
    }

    private fun trackOnDelegate(value: String, bundle: Bundle) {
        // The delegate is taken under the lock before the asynchronous analytics check, so a
        // config update during the check does not change which delegate gets this event.
        val delegateRef = AtomicReference<SdkTrackerDelegate?>()
        synchronized(this) {
            delegateRef.set(internalDelegate)
        }

        configSource.isAnalyticsEnabled()
            .continueWith { task ->
                if (task.result == true) {
                    if (delegateRef.get() != null) {
                        LOGGER.verbose("Has delegate. Insert")
                        delegateRef.get()?.track(value, bundle)
                    } else {
                        LOGGER.verbose("No tracking delegate. Skip")
                    }
                }
                null
            }
    }

    private fun getClientCountry(credentials: PartnerApiCredentials?): String {
        return credentials?.userCountry ?: ""
    }

    private fun getClientIp(credentials: PartnerApiCredentials?): String {
        val clientIP = credentials?.clientIp ?: ""

        // Falls back to AndroidExtensions.getPublicIP when credentials are null or carry an empty
        // IP.
        return if (TextUtils.isEmpty(clientIP)) {
            AndroidExtensions.getPublicIP()
        } else {
            clientIP
        }
    }

    /**
     * Returns the country of the first server only, or an empty string when there are no
     * credentials or no servers.
     */
    private fun getDestCountry(credentials: PartnerApiCredentials?): String {
        var destCountry = ""
        if (credentials != null) {
            for (server in credentials.servers) {
                destCountry = server.country
                break
            }
        }
        return destCountry
    }

    /**
     * Prefers the first success IP, then the first server address, then "". For example, with no
     * success info and servers [a, b], it returns a.address.
     */
    private fun getFirstServerIp(connectionStatus: ConnectionStatus, credentials: PartnerApiCredentials?): String {
        for (successInfo in connectionStatus.successInfo) {
            return successInfo.ip
        }

        if (credentials != null) {
            for (server in credentials.servers) {
                return server.address
            }
        }
        return ""
    }

    private fun reportError(event: ConnectionErrorEvent) {
        val bundle = Bundle()
        bundle.putString("internal_extra_action", "start_vpn")
        bundle.putString("internal_extra_data", gson.toJson(event))
        // The tracker's callback bundle, not the one built here, is what reaches the delegate.
        ucrTracker.track("start_vpn", bundle, TRACKER_KEY) { trackedBundle ->
            trackOnDelegate("start_vpn", trackedBundle)
        }
    }

    private fun reportOnVpnError(event: VpnErrorEvent) {
        // A null session means nothing is reported for this error.
        sessionProvider.provide()
            .continueWith { task ->
                val info: SessionInfo? = task.result
                if (info != null) {
                    reportConnectionError(info, event.exception, executor)
                }
                null
            }
    }

    private fun reportOnVpnStateChanged(event: VpnStateEvent) {
        // Every state other than CONNECTED is ignored.
        if (VpnState.CONNECTED == event.vpnState) {
            sessionProvider.provide()
                .continueWith { task -> handleVpnStateSession(task) }
        }
    }

    private fun handleVpnStateSession(task: Task<SessionInfo>): Void? {
        val info: SessionInfo? = task.result
        if (info != null) {
            test(
                info.connectionStatus.protocol,
                info.connectionStatus.sessionId,
                info.sessionConfig.location,
                info.credentials,
                info.connectionStatus,
                info.clientInfo
            )
        }
        return null
    }

    private fun reportTestComplete(countryCode: String, node: String, event: ConnectionTestEvent) {
        val bundle = Bundle()
        bundle.putString("internal_extra_action", "node_ping")
        bundle.putString("internal_extra_data", gson.toJson(event))
        // The delegate gets the event's own bundle rather than the tracked one.
        ucrTracker.track("perf", bundle, TRACKER_KEY) { handleTestComplete(event) }

        // Called right after track returns, not from its callback, so the 24-hour window restarts
        // for this location and node either way.
        testFrequency.testCompleted(countryCode, node)
    }

    private fun handleTestComplete(event: ConnectionTestEvent) {
        trackOnDelegate("node_ping", event.toBundle())
    }

    override fun onReceiveEvent(event: Any) {
        if (event is VpnStateEvent) {
            reportOnVpnStateChanged(event)
        } else if (event is VpnErrorEvent) {
            reportOnVpnError(event)
        } else if (event is ConfigUpdatedEvent) {
            configure()
        }
    }

    fun test(
        transport: String, sessionId: String, location: String,
        credentials: PartnerApiCredentials?,
        connectionStatus: ConnectionStatus, clientInfo: ClientInfo
    ) {
        // While a test is still pending, further calls are dropped. A call after it has finished
        // schedules a new one.
        if (testFuture == null || testFuture!!.isDone()) {
            testFuture = executor.schedule(Runnable {
                val node = getFirstServerIp(connectionStatus, credentials)
                // The location serves as the country part of the frequency key. An empty location
                // marks the test as optimal below.
                if (testFrequency.needTest(location, node)) {
                    val ip = getClientIp(credentials)
                    val clientCountry = getClientCountry(credentials)
                    val destCountry = getDestCountry(credentials)
                    val latency = latencyCalculator.calculate(node)
                    val event = ConnectionTestEvent.Builder()
                        .setTransport(transport)
                        .setSessionId(sessionId)
                        .setClientIp(ip)
                        .setClientCountry(clientCountry)
                        .setDestCountry(destCountry)
                        .setServerIp(node)
                        .setLat(latency)
                        .setOptimal(location.isEmpty())
                        .setTestName("node_ping")
                        .setClientInfo(clientInfo)
                        .setCountryCode(location)
                        .setCredentials(gson.toJson(credentials))
                        .build()
                    reportTestComplete(location, node, event)
                }
            }, 2, TimeUnit.SECONDS)
        }
    }

    /**
     * Supplies the current session. A null result is treated as "no session" by both handlers.
     */
    interface SessionProvider {
        fun provide(): Task<SessionInfo>
    }

    companion object {
        const val TRACKER_KEY = "internal"
        private val LOGGER = Logger.create("Telemetry")
    }
}
