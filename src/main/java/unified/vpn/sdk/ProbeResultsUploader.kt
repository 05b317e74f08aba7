/*
 * Builds a connection-probe event from the probe results plus fetched IP info and tracks it once
 * the IP lookup finishes, after testResultsUpload has returned.
 */
package unified.vpn.sdk

class ProbeResultsUploader(
    private val ipInfoFetcher: IpInfoFetcher
) {
    fun testResultsUpload(
        vpnState: VpnState,
        attemptId: ConnectionAttemptId,
        connectionInfo: SdkConnectionInfo,
        results: List<ProbeTestResult>
    ) {
        LOGGER.debug("ProbeTestResultsUpload in state %s", vpnState)
        // continueWith runs the block even when the lookup fails, so the event is still tracked.
        ipInfoFetcher.get().continueWith { resultsTask ->
            val event = ConnectionProbeEvent(
                results,
                attemptId,
                connectionInfo,
                resultsTask.result,
                vpnState
            )
            Tracker.INSTANCE.track(event)
            return@continueWith null
        }
    }

    companion object {
        private val LOGGER = ConnectionProbeService.LOGGER
    }
}
